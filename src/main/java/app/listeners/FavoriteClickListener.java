/*
 * Routes clicks on FavoriteActivity controls by kind: kind 0 returns to MainActivity, kind 1 hides
 * the favourite icon and title, and any other kind asks for confirmation. The confirmation
 * dialog's buttons get FavoriteClearListener instances that point back to this listener, with 1
 * for OK and 0 for Cancel.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int kind;
    public final FavoriteActivity activity;

    public FavoriteClickListener(FavoriteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and finishes
                // the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return;
            case 1:
                activity.favoriteIcon.setVisibility(View.GONE);
                activity.favoriteTitle.setVisibility(View.GONE);
                return;
            default:
                // Building and showing the dialog changes nothing by itself; only the button
                // listeners act, after the user chooses.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getResources().getString(R.string.clear_all_data));
                builder.setPositiveButton(activity.getResources().getString(R.string.ok_button), new FavoriteClearListener(this, 1));
                builder.setNegativeButton(activity.getResources().getString(R.string.cancel_button), new FavoriteClearListener(this, 0));
                builder.show();
        }
    }
}
