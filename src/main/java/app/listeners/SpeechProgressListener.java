/*
 * Passes text-to-speech progress to the flash card screen. The engine may call these methods off
 * the main thread, so each one wraps this listener and a state code in a new FlashCardStateTask
 * and posts it with runOnUiThread. In all three callbacks, CARD_PROGRESS_LISTENER and every other
 * mode take the same path.
 */
package app.listeners;

import android.speech.tts.UtteranceProgressListener;

import com.ixlatra.urduarabictranslator.FlashCardActivity;

// Posts the speech state to the UI thread: 0 started, 1 done, 2 error.
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final int mode;

    /**
     * The flash card screen whose main thread receives each posted state task.
     */
    public final FlashCardActivity activity;

    public SpeechProgressListener(FlashCardActivity activity, int mode) {
        super();

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDone(String utteranceId) {
        switch (mode) {
            case CARD_PROGRESS_LISTENER:
                activity.runOnUiThread(new FlashCardStateTask(this, 1));
                return;

            default:
                activity.runOnUiThread(new FlashCardStateTask(this, 1));
                return;
        }
    }

    @Override
    public final void onError(String utteranceId) {
        switch (mode) {
            case CARD_PROGRESS_LISTENER:
                activity.runOnUiThread(new FlashCardStateTask(this, 2));
                return;

            default:
                activity.runOnUiThread(new FlashCardStateTask(this, 2));
                return;
        }

    }

    @Override
    public final void onStart(String utteranceId) {
        switch (mode) {
            case CARD_PROGRESS_LISTENER:
                activity.runOnUiThread(new FlashCardStateTask(this, 0));
                return;

            default:
                activity.runOnUiThread(new FlashCardStateTask(this, 0));
        }

    }

    private static final int CARD_PROGRESS_LISTENER = 0;
}
