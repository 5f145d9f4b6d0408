package androidx.activity;

import android.view.View;

import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;

import app.listeners.AddLessonClickListener2;
import app.listeners.FlashCardClickListener;
import tts.TtsManager;

/**
 * Posted work: 27 scrolls the lesson editor's definitions to the bottom, 28 installs the sample lessons for the flash
 * cards (on the executor), 29 advances the image flash cards unless a word is being spoken, and comes again.
 */
public final class PostedRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public PostedRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Only 27 and 28 are checked; every other kind runs the image flash card loop.
        switch (kind) {
            case 27:
                ((AddLessonClickListener2) owner).activity.definitionsScroll.fullScroll(View.FOCUS_DOWN);
                return;
            case 28:
                ((FlashCardClickListener) owner).activity.installSampleData();
                return;
            default: {
                ImageFlashCardActivity a = (ImageFlashCardActivity) owner;
                // A null engine counts as silent; if either engine is speaking, the current card
                // stays.
                boolean speaking = (TtsManager.firstTts != null && TtsManager.firstTts.isSpeaking())
                        || (TtsManager.secondTts != null && TtsManager.secondTts.isSpeaking());
                // With no words nothing advances, which also avoids a modulo by zero.
                if (!speaking && a.words.size() > 0) {
                    // Wraps around: with 5 words, index 4 goes to 0.
                    a.currentIndex = (a.currentIndex + 1) % a.words.size();
                    a.showCurrentWord();
                }
                // Posts itself again whether or not it advanced, so the loop runs until it is
                // removed from the handler. The interval is in seconds: 3 becomes 3000 ms.
                a.handler.postDelayed(this, a.settings.getFlashcardInterval() * 1000L);
                return;
            }
        }
    }
}
