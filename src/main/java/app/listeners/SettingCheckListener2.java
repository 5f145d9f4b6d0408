/*
 * Saves a settings switch: code 0 sets auto slide through the settings object, and any other code
 * writes setting_auto_speak.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.ixlatra.urduarabictranslator.SettingActivity;

public final class SettingCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final SettingActivity activity;

    public SettingCheckListener2(final SettingActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (action) {
            case 0 -> activity.settings.setAutoSlide(isChecked);
            default -> {
                // The flag is written straight into the SharedPreferences held in settings.first,
                // and commit writes it synchronously.
                var editor = ((SharedPreferences) activity.settings.first).edit();
                editor.putBoolean("setting_auto_speak", isChecked);
                editor.commit();
            }
        }
    }
}
