/*
 * Handles a dialog button from the history screen. Mode 0 opens YourLessonsActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, so an existing instance is brought forward and the activities above it
 * are finished. Any other mode does nothing.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

public final class YourLessonsDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final HistoryActivity historyActivity;

    public YourLessonsDialogListener(HistoryActivity historyActivity, int mode) {
        this.mode = mode;
        this.historyActivity = historyActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored in every mode, so only the mode decides what happens.
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(this.historyActivity, YourLessonsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.historyActivity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
