/*
 * Forwards text-to-speech progress for the listening screen to its UI thread as PlaybackEventTask
 * events: 0 when an utterance starts, 1 when it finishes and 2 on error. The engine calls these
 * methods off the main thread, so each event is posted with runOnUiThread. Both branches of every
 * switch are the same, so kind does not change the behavior, and the utterance id is not passed
 * on.
 */
package app.listeners;

import android.speech.tts.UtteranceProgressListener;

import com.ixlatra.urduarabictranslator.ListeningActivity;

public final class SpeechProgressListener2 extends UtteranceProgressListener {

    public final ListeningActivity activity;
    public final int kind;
    public SpeechProgressListener2(ListeningActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStart(String utteranceId) {
        switch (kind) {
            case 0:

                this.activity.runOnUiThread(new PlaybackEventTask(this, 0));
                break;
            default:
                this.activity.runOnUiThread(new PlaybackEventTask(this, 0));
                break;
        }
    }

    @Override
    public void onDone(String utteranceId) {

        switch (kind) {
            case 0:
                this.activity.runOnUiThread(new PlaybackEventTask(this, 1));
                break;
            default:
                this.activity.runOnUiThread(new PlaybackEventTask(this, 1));
                break;
        }
    }

    @Override
    public void onError(String utteranceId) {
        switch (kind) {
            case 0:
                this.activity.runOnUiThread(new PlaybackEventTask(this, 2));
                break;
            default:
                this.activity.runOnUiThread(new PlaybackEventTask(this, 2));
                break;
        }
    }
}
