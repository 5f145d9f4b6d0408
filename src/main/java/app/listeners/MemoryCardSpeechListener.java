/*
 * Forwards text-to-speech progress for MemoryCardActivity to the UI thread, because
 * UtteranceProgressListener callbacks may arrive on another thread. Start, done and error become
 * MemoryCardSpeechRunnable types 0, 1 and 2; both branches of each switch post the same runnable,
 * so the listener's own type has no effect. The utterance id is not passed on, so every utterance
 * on an engine using this listener is handled the same way.
 */
package app.listeners;

import android.speech.tts.UtteranceProgressListener;

import com.ixlatra.urduarabictranslator.MemoryCardActivity;

public final class MemoryCardSpeechListener extends UtteranceProgressListener {
    public final int type;
    public final MemoryCardActivity activity;

    public MemoryCardSpeechListener(MemoryCardActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onDone(String utteranceId) {
        switch (this.type) {
            case 0:
                activity.runOnUiThread(new MemoryCardSpeechRunnable(this, 1));
                return;
            default:
                activity.runOnUiThread(new MemoryCardSpeechRunnable(this, 1));
                return;
        }
    }

    @Override
    public void onError(String utteranceId) {
        // This is the single-argument onError; the overload that takes an error code is not
        // overridden, and its default implementation calls this one.
        switch (this.type) {
            case 0:
                activity.runOnUiThread(new MemoryCardSpeechRunnable(this, 2));
                return;
            default:
                activity.runOnUiThread(new MemoryCardSpeechRunnable(this, 2));
                return;
        }
    }

    @Override
    public void onStart(String utteranceId) {
        switch (this.type) {
            case 0:
                activity.runOnUiThread(new MemoryCardSpeechRunnable(this, 0));
                return;
            default:
                activity.runOnUiThread(new MemoryCardSpeechRunnable(this, 0));
                return;
        }
    }
}
