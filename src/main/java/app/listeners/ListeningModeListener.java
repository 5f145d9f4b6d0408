/*
 * Keeps the term and definition switches of the listening screen opposite to each other and sets
 * which side is spoken. Mode 0 serves the term switch and any other mode serves the definition
 * switch. Checking one switch unchecks the other, refreshes the shown text and speaks the current
 * word again.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.ixlatra.urduarabictranslator.ListeningActivity;

public final class ListeningModeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ListeningActivity activity;

    public ListeningModeListener(ListeningActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                activity.definitionSwitch.setChecked(!isChecked);

                // speakMode is 1 when the term switch is on and 2 when it is off.
                if (isChecked) {
                    activity.speakMode = 1;
                } else {
                    activity.speakMode = 2;
                }

                ListeningActivity.showWordText(activity);

                // The word is spoken again only while the dashboard layout is not visible.
                if (activity.dashboardLayout.getVisibility() != View.VISIBLE) {
                    activity.speakCurrentWord();
                }
                break;
            default:
                activity.termSwitch.setChecked(!isChecked);

                // Mirror of mode 0: definition on gives speakMode 2, off gives 1.
                if (isChecked) {
                    activity.speakMode = 2;
                } else {
                    activity.speakMode = 1;
                }

                ListeningActivity.showWordText(activity);

                if (activity.dashboardLayout.getVisibility() != View.VISIBLE) {
                    activity.speakCurrentWord();
                }
                break;
        }
    }
}
