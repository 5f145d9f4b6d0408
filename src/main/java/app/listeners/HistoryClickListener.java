/*
 * Handles clicks on the history screen according to the mode passed in. Mode 0 returns to the main
 * screen, and mode 1 hides the history icon and title. Any other value asks for confirmation
 * before clearing all data, giving the OK and Cancel buttons each a HistoryClearDialogListener in
 * a different mode.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;

public final class HistoryClickListener implements View.OnClickListener {

    public final int mode;
    public final HistoryActivity historyActivity;

    public HistoryClickListener(HistoryActivity historyActivity, int mode) {
        this.mode = mode;
        this.historyActivity = historyActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(this.historyActivity.getApplicationContext(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing main screen forward and finishes the
                // activities above it, rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.historyActivity.startActivity(intent);
                break;
            case 1:
                this.historyActivity.historyIcon.setVisibility(View.GONE);
                this.historyActivity.historyTitle.setVisibility(View.GONE);
                break;
            default:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.historyActivity);
                alertDialog.setMessage(this.historyActivity.getResources().getString(R.string.clear_all_data));
                alertDialog.setPositiveButton(this.historyActivity.getResources().getString(R.string.ok_button), new HistoryClearDialogListener(this, 1));
                alertDialog.setNegativeButton(this.historyActivity.getResources().getString(R.string.cancel_button), new HistoryClearDialogListener(this, 0));
                // This click only shows the dialog; any clearing happens from the button
                // listeners.
                alertDialog.show();
                break;
        }
    }
}
