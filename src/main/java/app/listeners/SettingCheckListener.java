/*
 * Rechecks the test-settings start button whenever a checkbox or switch changes. Both mode values
 * call updateStartButton, so the mode only tells instances apart, and the checked value itself is
 * never read.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.ixlatra.urduarabictranslator.TestSettingActivity;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TestSettingActivity activity;
    public final int mode;

    public SettingCheckListener(TestSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                TestSettingActivity.updateStartButton(activity);
                break;
            default:
                TestSettingActivity.updateStartButton(activity);
                break;
        }
    }
}
