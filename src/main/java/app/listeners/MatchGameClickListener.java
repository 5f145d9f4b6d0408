/*
 * Turns a click in MatchGameActivity into back navigation. Kind 0 goes through the
 * OnBackPressedDispatcher, so enabled back callbacks get the event. Any other kind calls the
 * activity's onBackPressed directly.
 */
package app.listeners;

import android.view.View;

import com.ixlatra.urduarabictranslator.MatchGameActivity;

public final class MatchGameClickListener implements View.OnClickListener {
    public final int kind;
    public final MatchGameActivity activity;

    public MatchGameClickListener(MatchGameActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                activity.onBackPressed();
                return;
        }
    }
}
