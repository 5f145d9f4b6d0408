/*
 * A Runnable for FlashCardActivity whose type picks the work: 0 shows the install controls, 1 is
 * the auto-advance tick, and any other value moves to the next card. The tick posts the activity's
 * autoAdvanceTask on its handler again, so the timer repeats for as long as that task keeps
 * running this code.
 */
package app.listeners;

import android.speech.tts.TextToSpeech;

import tts.TtsManager;

import com.ixlatra.urduarabictranslator.FlashCardActivity;

public final class FlashCardRunnable implements Runnable {
    public final int type;
    public final FlashCardActivity activity;

    /**
     * Advances only when neither shared TTS engine is speaking, so a card is not replaced
     * mid-utterance; the next tick is scheduled either way. The interval setting is in seconds, so
     * a value of 5 posts the next tick 5000 ms later.
     */
    private final void autoAdvance() {
        int delay = this.activity.settings.getFlashcardInterval();
        synchronized (TtsManager.class) {
        }
        TextToSpeech firstTts = TtsManager.firstTts;
        if (firstTts == null || !firstTts.isSpeaking()) {
            TextToSpeech secondTts = TtsManager.secondTts;
            if (secondTts == null || !secondTts.isSpeaking()) {
                // The card change is sent to the UI thread as a type 2 runnable.
                this.activity.runOnUiThread(new FlashCardRunnable(this.activity, 2));
            }
        }
        this.activity.handler.postDelayed(this.activity.autoAdvanceTask, delay * 1000L);
    }

    private final void nextCard() {
        this.activity.moveToNextCard();
    }

    public FlashCardRunnable(FlashCardActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                this.activity.showInstallControls();
                return;
            }
            case 1:
                autoAdvance();
                return;
            default:
                nextCard();
                return;
        }
    }
}
