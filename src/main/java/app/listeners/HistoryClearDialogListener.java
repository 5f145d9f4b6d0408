/*
 * Handles the buttons of the dialog that clears history. Code 0 only dismisses the dialog. Any
 * other code deletes every history row of type 1 together with the image files those rows point
 * to, then reloads the list and counter shown on the history screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import app.database.HistoryEntry;
import app.util.StringUtils;
import com.ixlatra.urduarabictranslator.R;

import java.io.File;
import java.util.ArrayList;

public final class HistoryClearDialogListener implements DialogInterface.OnClickListener {
    public final HistoryClickListener owner;
    public final int action;

    public HistoryClearDialogListener(final HistoryClickListener owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            case 0 -> dialog.dismiss();
            default -> {
                var activity = owner.historyActivity;
                // The image paths are read before the rows are deleted, because after the delete
                // they can no longer be looked up.
                ArrayList<HistoryEntry> historyEntries = activity.dbHelper.getHistoryByType(1);
                var files = new ArrayList<String>();
                for (HistoryEntry historyEntry : historyEntries) {
                    var filePath = historyEntry.imageUri;
                    if (!StringUtils.isEmpty(filePath)) {
                        files.add(filePath);
                    }
                }

                // The rows are removed directly through the writable database, using a
                // parameterised filter on the history type.
                activity.dbHelper.getWritableDatabase().delete("history", "history_type = ? ", new String[]{"1"});
                for (var historyFile : files) {
                    // Stored paths are relative to the app's private files directory.
                    File file = new File(activity.getFilesDir() + "/" + historyFile);
                    // Delete the file if it exists
                    if (file.exists()) {
                        // A file that cannot be removed is only logged, so one failure does not
                        // stop the remaining deletes or the refresh.
                        if (!file.delete()) {
                            Log.d("TTMA_LOG", "Can't delete file " + file.getAbsolutePath());
                        }
                    }
                }
                // The list object is cleared and refilled in place, and notifyDataSetChanged then
                // redraws the adapter from it.
                activity.historyList.clear();
                activity.historyList.addAll(activity.dbHelper.searchHistoryOfType1("", "created_date", "DESC", 0));
                activity.itemCount = activity.dbHelper.countHistoryOfType1("", "created_date", "DESC");
                activity.counterText.setText(activity.getResources().getString(R.string.counter, activity.itemCount));
                activity.historyAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }
    }
}
