/*
 * Removes the image file of a deleted favorite or history entry, but only once the snackbar closes
 * by timing out. The action code tells which screen owns the entry, and so which activity the
 * stored one is cast to.
 */
package app.listeners;

import android.util.Log;

import com.google.android.material.snackbar.Snackbar;

import app.callbacks.ItemActionCallback;
import app.database.HistoryEntry;
import app.util.StringUtils;
import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

import java.io.File;

public final class ItemDeleteCallback extends ItemActionCallback {
    public final HistoryEntry item;
    /**
     * 0 means a favorite entry on FavoriteActivity, and any other value means a history entry on
     * HistoryActivity.
     */
    public final int action;
    public final TTMABaseActivity activity;

    public ItemDeleteCallback(final TTMABaseActivity activity, final HistoryEntry item, final int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    /**
     * Only DISMISS_EVENT_TIMEOUT removes the file. Any other dismiss event, such as an action
     * click, leaves the file on disk, and an entry without an image path has nothing to delete.
     */
    public final void onDeleteAction(final int event) {
        switch (this.action) {
            case 0 -> {
                if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                    var fileName = item.imageUri;
                    if (!StringUtils.isEmpty(fileName)) {
                        // Image names are resolved against the app's private files directory. A
                        // failed delete is logged and not retried.
                        File file = new File(((FavoriteActivity) activity).getFilesDir() + "/" + fileName);
                        // Delete the file if it exists
                        if (file.exists()) {
                            if (!file.delete()) {
                                Log.e("TTMA_FAVORITEACTIVITY", "Delete file " + file.getAbsolutePath() + " error!");
                            }
                        }
                    }
                }
            }
            default -> {
                if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                    var fileName = item.imageUri;
                    if (!StringUtils.isEmpty(fileName)) {
                        File file = new File(((HistoryActivity) activity).getFilesDir() + "/" + fileName);
                        // Delete the file if it exists
                        if (file.exists()) {
                            if (!file.delete()) {
                                Log.d("TTMA_LOG", "Can't delete file " + file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }
}
