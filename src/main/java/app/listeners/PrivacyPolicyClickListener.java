/*
 * Handles the two buttons of the privacy policy screen: action 0 goes back, and any other action
 * opens the policy page in an app that can view links, with the address built by AppUtils from a
 * string resource.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixlatra.urduarabictranslator.PrivatePolicyActivity;
import com.ixlatra.urduarabictranslator.R;

import app.util.AppUtils;

public final class PrivacyPolicyClickListener implements View.OnClickListener {

    public final PrivatePolicyActivity activity;

    public final int action;

    public PrivacyPolicyClickListener(PrivatePolicyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                this.activity.onBackPressed();
                break;
            default:
                try {
                    // Open private policy.
                    Uri url = Uri.parse(AppUtils.getServerUrl(this.activity, R.string.private_policy_url));
                    Intent policyIntent = new Intent(Intent.ACTION_VIEW, url);
                    // If no app can open the link, startActivity throws ActivityNotFoundException,
                    // which is caught, so the tap does nothing.
                    this.activity.startActivity(policyIntent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
        }
    }
}
