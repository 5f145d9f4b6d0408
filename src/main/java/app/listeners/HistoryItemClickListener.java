/*
 * Click handler that puts a history entry back into a HistoryActivity list at a fixed position and
 * raises the visible item counter by one. The activity, entry, position and action code are fixed
 * when it is built. Every branch of the switch runs the same three steps, so the action value does
 * not change the outcome.
 */
package app.listeners;

import android.view.View;

import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.R;

import app.database.HistoryEntry;

public final class HistoryItemClickListener implements View.OnClickListener {
    public final int action;
    public final HistoryActivity activity;
    public final HistoryEntry item;
    public final int index;


    public HistoryItemClickListener(HistoryActivity activity, HistoryEntry item, int index, int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The adapter gets the entry first, then itemCount is raised, and counterText is
                // formatted from the new count.
                activity.historyAdapter.insertItem(item, index);
                activity.itemCount++;
                activity.counterText.setText(activity.getResources().getString(R.string.counter, activity.itemCount));
                break;
            default:
                activity.historyAdapter.insertItem(item, index);
                activity.itemCount++;
                activity.counterText.setText(activity.getResources().getString(R.string.counter, activity.itemCount));
        }
    }
}
