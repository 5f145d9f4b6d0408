/*
 * Reacts to a text-to-speech engine becoming ready by casting owner to the screen its kind
 * expects. Flash cards and image flash cards make both their normal and slow speak buttons
 * clickable, and listening enables its single button. The main screen recomputes which speak
 * buttons show, and any other kind enables the drag-and-drop test view's button. An owner of the
 * wrong type for its kind makes the cast throw.
 */
package androidx.fragment.app;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.ListeningActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

import tts.TtsManager;

/**
 * The app's TTS "engine ready" callbacks (kinds 8-13): each re-enables its screen's speak buttons.
 */
public final class TtsReadyCallback implements TtsManager.ReadyCallback {
    public final int kind;
    public final Object owner;

    public TtsReadyCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        switch (kind) {
            case 8:
                ((FlashCardActivity) owner).normalSpeakButton.setClickable(true);
                ((FlashCardActivity) owner).slowSpeakButton.setClickable(true);
                return;
            case 9:
                ((ImageFlashCardActivity) owner).normalSpeakButton.setClickable(true);
                ((ImageFlashCardActivity) owner).slowSpeakButton.setClickable(true);
                return;
            case 10:
                ((ListeningActivity) owner).speakButton.setClickable(true);
                return;
            case 11:
                // The main screen does not just enable a button: it hands over to its static
                // helper, which decides visibility.
                MainActivity.updateSpeakButtonsVisibility((MainActivity) owner);
                return;
            // Every kind other than 8 to 11 lands here, so kinds 12 and 13 both expect an
            // ImageDragAndDropTestView owner.
            default:
                ((ImageDragAndDropTestView) owner).speakButton.setClickable(true);
                return;
        }
    }
}
