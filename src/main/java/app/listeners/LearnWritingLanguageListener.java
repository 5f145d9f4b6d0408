/*
 * Switches the writing exercise between asking in the first or second language when a toggle-group
 * button becomes checked. It then restyles the two language buttons so only the chosen one is
 * styled as selected, and shows the current word again.
 */
package app.listeners;

import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.R;

public final class LearnWritingLanguageListener implements com.google.android.material.button.MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final LearnWritingActivity activity;

    public LearnWritingLanguageListener(final LearnWritingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonChecked(com.google.android.material.button.MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Uncheck events are ignored. A checked id other than the two options keeps the current
        // language but still restyles the buttons and redraws the word.
        if (isChecked) {
            if (checkedId == R.id.firstLanguageOption) {
                activity.isFirstLanguageQuestion = true;
            } else if (checkedId == R.id.secondLanguageOption) {
                activity.isFirstLanguageQuestion = false;
            }

            if (activity.isFirstLanguageQuestion) {
                activity.styleLanguageButton(activity.firstLanguageButton, true);
                activity.styleLanguageButton(activity.secondLanguageButton, false);
            } else {
                activity.styleLanguageButton(activity.firstLanguageButton, false);
                activity.styleLanguageButton(activity.secondLanguageButton, true);
            }

            activity.showCurrentWord();
        }
    }
}
