package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The "OK" button of the "Google Play services is out of date" dialog (kind 0 AddLesson, 1 main screen,
 * 2 UpdateLesson): a disabled Play services opens its app settings, any other state its store page.
 */
public final class PlayServicesDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int status;
    public final int kind;

    public PlayServicesDialogListener(Activity activity, int status, int kind) {
        this.activity = activity;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String gmsPackage = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
        try {
            // Updating cannot fix a disabled Play services, so the app's settings page is opened,
            // where it can be enabled.
            if (status == ConnectionResult.SERVICE_DISABLED) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + gmsPackage)));
            } else {
                // The market: scheme opens the Play Store app.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gmsPackage)));
            }
        } catch (ActivityNotFoundException e) {
            // Without an app for market: links, the store's web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + gmsPackage)));
        }
        // The dialog closes once the page has been opened.
        dialog.dismiss();
    }
}
