/*
 * Reacts to a new choice in a sort spinner on the favorites or history screen. The chosen position
 * is stored as sortPosition first, so other reloads, such as the one when the search is closed,
 * use the same order. The list is then refilled from the database, filtered by whatever the
 * SearchView currently holds. It is recounted with identical arguments so the counter agrees, and
 * pageCount is reset to 1.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

import app.database.SortOption;

/**
 * kind 0 drives FavoriteActivity, which reads type-2 history. Any other kind drives
 * HistoryActivity with type-1 history. The activity passed in must be of the matching class.
 */
public final class ActivityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final TTMABaseActivity activity;
    public final int kind;

    public ActivityItemSelectedListener(TTMABaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                ((FavoriteActivity) activity).sortPosition = position;
                // position indexes sortOptions directly, so the spinner entries must be in the
                // same order as that list.
                SortOption sortOption = ((FavoriteActivity) activity).sortOptions.get(position);
                String orderBy = sortOption.column;
                String order = sortOption.order;
                ((FavoriteActivity) activity).historyList.clear();
                ((FavoriteActivity) activity).historyList.addAll(((FavoriteActivity) activity).dbHelper.searchHistoryOfType2(((FavoriteActivity) activity).searchView.getQuery().toString(), orderBy, order, 0));
                ((FavoriteActivity) activity).historyAdapter.notifyDataSetChanged();
                ((FavoriteActivity) activity).historyEntryCount = ((FavoriteActivity) activity).dbHelper.countHistoryOfType2(((FavoriteActivity) activity).searchView.getQuery().toString(), orderBy, order);
                ((FavoriteActivity) activity).counterText.setText(((FavoriteActivity) activity).getResources().getString(R.string.counter, ((FavoriteActivity) activity).historyEntryCount));
                ((FavoriteActivity) activity).pageCount = 1;
                break;
            }
            default: {
                ((HistoryActivity) activity).sortPosition = position;
                SortOption sortOption = ((HistoryActivity) activity).sortOptions.get(position);
                String orderBy = sortOption.column;
                String order = sortOption.order;
                ((HistoryActivity) activity).historyList.clear();
                ((HistoryActivity) activity).historyList.addAll(((HistoryActivity) activity).dbHelper.searchHistoryOfType1(((HistoryActivity) activity).searchView.getQuery().toString(), orderBy, order, 0));
                ((HistoryActivity) activity).historyAdapter.notifyDataSetChanged();
                ((HistoryActivity) activity).itemCount = ((HistoryActivity) activity).dbHelper.countHistoryOfType1(((HistoryActivity) activity).searchView.getQuery().toString(), orderBy, order);
                ((HistoryActivity) activity).counterText.setText(((HistoryActivity) activity).getResources().getString(R.string.counter, ((HistoryActivity) activity).itemCount));
                ((HistoryActivity) activity).pageCount = 1;
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No action needed
    }
}
