/*
 * Each instance pairs a kind with the screen or view it was made for; onReady casts owner to the
 * type that kind expects and makes that screen's speak controls clickable. TtsManager may call it
 * straight from initialize when the engine has already started, or later once the engine starts.
 */
package callbacks;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.ListeningActivity;
import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;
import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

import tts.TtsManager;

/**
 * The app's TTS "engine ready" callbacks (kinds 13-18): each re-enables its screen's speak buttons.
 */
public final class SpeechStatusCallback implements TtsManager.ReadyCallback {
    public final int kind;
    public final Object owner;

    public SpeechStatusCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        // owner must match the kind, or the cast throws ClassCastException.
        switch (kind) {
            case 13:
                ((FlashCardActivity) owner).normalSpeakButton.setClickable(true);
                ((FlashCardActivity) owner).slowSpeakButton.setClickable(true);
                return;
            case 14:
                ((LearnWritingActivity) owner).speakIcon.setClickable(true);
                return;
            case 15:
                ((ListeningActivity) owner).speakButton.setClickable(true);
                return;
            case 16:
                ((MemoryCardActivity) owner).speakNormalButton.setClickable(true);
                ((MemoryCardActivity) owner).speakSlowButton.setClickable(true);
                return;
            case 17:
                ((ImageChoiceTestView) owner).speakButton.setClickable(true);
                return;
            // Kind 18, and any kind outside 13 to 17, lands here, so owner must then be an
            // ImageDragAndDropTestView.
            default:
                ((ImageDragAndDropTestView) owner).speakButton.setClickable(true);
                return;
        }
    }
}
