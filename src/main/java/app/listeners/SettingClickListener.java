/*
 * Handles clicks on the settings screen. Mode 0 acts as Back. Any other mode starts
 * CBTranslatorWatcherService once the app may draw overlays, or otherwise opens the system
 * overlay-permission screen for this package.
 */
package app.listeners;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.notification.NotificationHelper;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingActivity settingActivity;

    public SettingClickListener(SettingActivity settingActivity, int mode) {
        this.mode = mode;
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.settingActivity.onBackPressed();
                return;
            default:
                // Before Android M, drawing overlays needs no runtime grant, so the permission
                // check applies only from M on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this.settingActivity)) {
                    // Start the watcher service only if it is not already running
                    ActivityManager manager = (ActivityManager) settingActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    boolean isServiceRunning = false;
                    // The scan matches by class name over every running service reported, so a
                    // second instance is not started; a single match is enough.
                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (CBTranslatorWatcherService.class.getName().equals(service.service.getClassName())) {
                            isServiceRunning = true;
                        }
                    }
                    if (!isServiceRunning) {
                        Intent intent = new Intent(settingActivity, CBTranslatorWatcherService.class);
                        // From Android O the start goes through NotificationHelper, which receives
                        // both the activity and the intent; older versions call startService
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationHelper.startSettingForegroundService(settingActivity,intent);
                        } else {
                            settingActivity.startService(intent);
                        }
                    }
                } else {
                    // The service is not started on this click; when the user leaves the
                    // permission screen, the result reaches settingActivity with request code
                    // 2084.
                    settingActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + settingActivity.getPackageName())), 2084);
                }
        }
    }
}
