/*
 * Forwards text-to-speech progress for ImageFlashCardActivity to the UI thread.
 * UtteranceProgressListener callbacks arrive off the main thread, so each one posts a
 * SpeechStatusRunnable2 through runOnUiThread instead of touching views. The codes sent are 0 on
 * start, 1 on done and 2 on error.
 */
package app.listeners;

import android.speech.tts.UtteranceProgressListener;

import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;

public final class SpeechProgressListener3 extends UtteranceProgressListener {
    /**
     * Both values of mode lead to the same runnable codes.
     */
    public final int mode;
    public final ImageFlashCardActivity activity;

    public SpeechProgressListener3(ImageFlashCardActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDone(String utteranceId) {
        switch (mode) {
            case 0:
                activity.runOnUiThread(new SpeechStatusRunnable2(this, 1));
                return;
            default:
                activity.runOnUiThread(new SpeechStatusRunnable2(this, 1));
                return;
        }
    }

    @Override
    public final void onError(String utteranceId) {
        switch (mode) {
            case 0:
                activity.runOnUiThread(new SpeechStatusRunnable2(this, 2));
                return;
            default:
                activity.runOnUiThread(new SpeechStatusRunnable2(this, 2));
                return;
        }
    }

    @Override
    public final void onStart(String utteranceId) {
        switch (mode) {
            case 0:
                activity.runOnUiThread(new SpeechStatusRunnable2(this, 0));
                return;
            default:
                activity.runOnUiThread(new SpeechStatusRunnable2(this, 0));
                return;
        }
    }
}
