package app.listeners;

import android.widget.CompoundButton;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

public final class AutoPlayToggleListener implements CompoundButton.OnCheckedChangeListener {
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
                if (isChecked != ((FlashCardActivity) activity).preferences.i()) {
                    if (!isChecked) {
                        ((FlashCardActivity) activity).handler.removeCallbacks(((FlashCardActivity) activity).autoAdvanceTask);
                        ((FlashCardActivity) activity).preferences.p(false);
                    } else {
                        ((FlashCardActivity) activity).handler.postDelayed(((FlashCardActivity) activity).autoAdvanceTask, ((FlashCardActivity) activity).preferences.d() * 1000L);
                        ((FlashCardActivity) activity).preferences.p(true);
                    }
                }

                break;
            }
            default: {
                if (!isChecked) {
                    ((ImageFlashCardActivity) activity).handler.removeCallbacks(((ImageFlashCardActivity) activity).autoAdvanceTask);
                    ((ImageFlashCardActivity) activity).prefs.p(false);
                } else {
                    ((ImageFlashCardActivity) activity).handler.postDelayed(((ImageFlashCardActivity) activity).autoAdvanceTask, ((ImageFlashCardActivity) activity).prefs.d() * 1000L);
                    ((ImageFlashCardActivity) activity).prefs.p(true);
                }
                break;
            }
        }

    }
}
