/*
 * Turns auto-advance on or off on one of two flashcard screens when a switch changes. Kind 0 casts
 * the activity to FlashCardActivity, and any other kind casts it to ImageFlashCardActivity.
 * Switching on posts the activity's autoAdvanceTask to its handler after the flashcard interval
 * and stores true in settings. Switching off removes pending posts of that task and stores false.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

public final class AutoPlayToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses which activity class the listener casts to. It must match the real class of
     * activity, or the first callback throws ClassCastException.
     */
    public final int kind;
    public final TTMABaseActivity activity;

    public AutoPlayToggleListener(TTMABaseActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                // Acts only when the new state differs from the stored setting, so a change that
                // matches the stored value does not post the task again.
                if (isChecked != ((FlashCardActivity) activity).settings.isAutoSlide()) {
                    // Off removes only pending posts of autoAdvanceTask. On waits one full
                    // interval before the first advance: the interval in seconds times 1000L gives
                    // the postDelayed delay in milliseconds, so 5 becomes 5000.
                    if (!isChecked) {
                        ((FlashCardActivity) activity).handler.removeCallbacks(((FlashCardActivity) activity).autoAdvanceTask);
                        ((FlashCardActivity) activity).settings.setAutoSlide(false);
                    } else {
                        ((FlashCardActivity) activity).handler.postDelayed(((FlashCardActivity) activity).autoAdvanceTask, ((FlashCardActivity) activity).settings.getFlashcardInterval() * 1000L);
                        ((FlashCardActivity) activity).settings.setAutoSlide(true);
                    }
                }

                break;
            }
            default: {
                // The default kind does not compare against the stored setting and acts on every
                // change.
                if (!isChecked) {
                    ((ImageFlashCardActivity) activity).handler.removeCallbacks(((ImageFlashCardActivity) activity).autoAdvanceTask);
                    ((ImageFlashCardActivity) activity).settings.setAutoSlide(false);
                } else {
                    ((ImageFlashCardActivity) activity).handler.postDelayed(((ImageFlashCardActivity) activity).autoAdvanceTask, ((ImageFlashCardActivity) activity).settings.getFlashcardInterval() * 1000L);
                    ((ImageFlashCardActivity) activity).settings.setAutoSlide(true);
                }
                break;
            }
        }

    }
}
