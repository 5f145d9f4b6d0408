/*
 * Puts a HistoryEntry back into FavoriteActivity's list at its stored position and updates the
 * visible count. Both kinds run the same three steps, so kind does not change the outcome.
 */
package app.listeners;

import android.view.View;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.R;

import app.database.HistoryEntry;

public final class FavoriteItemClickListener implements View.OnClickListener {
    public final int kind;
    public final FavoriteActivity activity;
    public final HistoryEntry item;
    public final int position;

    public FavoriteItemClickListener(FavoriteActivity activity, HistoryEntry item, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The adapter insert, the counter increment and the text update must stay together
                // so the shown count matches the list. The counter string gets historyEntryCount
                // as its format argument; for example, 4 becomes 5 after one reinsertion.
                activity.historyAdapter.insertItem(item, position);
                activity.historyEntryCount++;
                activity.counterText.setText(activity.getResources().getString(R.string.counter, activity.historyEntryCount));
                return;
            default:
                activity.historyAdapter.insertItem(item, position);
                activity.historyEntryCount++;
                activity.counterText.setText(activity.getResources().getString(R.string.counter, activity.historyEntryCount));
                return;
        }
    }
}
