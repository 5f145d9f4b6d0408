/*
 * Handles the two buttons of the dialog that clears every favorite. Mode 0 only dismisses. Any
 * other mode deletes every history row of type 2, removes the image files those rows pointed to,
 * and refreshes the favorites screen reached through the owning click listener.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import com.ixlatra.urduarabictranslator.R;

import java.io.File;
import java.util.ArrayList;

import app.database.HistoryEntry;
import app.util.StringUtils;

public final class FavoriteClearListener implements DialogInterface.OnClickListener {
    public final FavoriteClickListener owner;
    public final int mode;

    public FavoriteClearListener(FavoriteClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                ArrayList<HistoryEntry> favoriteList = owner.activity.dbHelper.getHistoryByType(2);
                // Image paths are gathered before the delete because the rows that hold them are
                // gone afterwards.
                ArrayList<String> imageLocations = new ArrayList<>();
                for (HistoryEntry entry : favoriteList) {
                    if (!StringUtils.isEmpty(entry.imageUri)) {
                        imageLocations.add(entry.imageUri);
                    }
                }

                // Uses the same type as getHistoryByType(2), so each file collected above belongs
                // to a removed row.
                owner.activity.dbHelper.getWritableDatabase().delete("history", "history_type = ? ", new String[]{"2"});

                for (String filePath : imageLocations) {
                    File file = new File(owner.activity.getFilesDir() + "/" + filePath);
                    // A missing file is skipped and a failed delete is only logged, so leftover
                    // files never stop the refresh below.
                    if (file.exists() && !file.delete()) {
                        Log.e("TTMA_FAVORITEACTIVITY", "Delete file " + file.getAbsolutePath() + " error!");
                    }
                }

                owner.activity.historyList.clear();
                // Reloads with an empty query, newest created_date first, from offset 0, and
                // recounts with the same arguments so the counter text matches.
                owner.activity.historyList.addAll(owner.activity.dbHelper.searchHistoryOfType2("", "created_date", "DESC", 0));
                owner.activity.historyAdapter.notifyDataSetChanged();
                owner.activity.historyEntryCount = owner.activity.dbHelper.countHistoryOfType2("", "created_date", "DESC");
                owner.activity.counterText.setText(owner.activity.getResources().getString(R.string.counter, owner.activity.historyEntryCount));
                dialog.dismiss();
                return;
        }
    }
}
