/*
 * Restores a screen's full list when its SearchView is closed, choosing what to do from the kind
 * given at construction and casting the shared activity to the matching screen class. The
 * favorites and history branches show the header icon and title again, reload the list with an
 * empty query under the sort currently selected in sortOptions, recount with the same arguments so
 * the counter matches, and reset pageCount. The flash-card and lesson-detail branches hand off to
 * methods on their activity, and the last branch reloads the lessons list. Every branch returns
 * false.
 */
package app.listeners;

import android.view.View;
import android.widget.SearchView;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

import app.database.SortOption;

/**
 * kind 0 is favorites, 1 flash cards, 2 history, 3 lesson detail, and any other value the lessons
 * list. The activity passed in must be of that class, or the cast in onClose throws
 * ClassCastException.
 */
public final class ActivityCloseListener implements SearchView.OnCloseListener {

    public final TTMABaseActivity activity;
    public final int kind;

    public ActivityCloseListener(TTMABaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        switch (kind) {
            case 0: {
                FavoriteActivity favoriteActivity = (FavoriteActivity) activity;
                favoriteActivity.favoriteIcon.setVisibility(View.VISIBLE);
                favoriteActivity.favoriteTitle.setVisibility(View.VISIBLE);
                // sortPosition indexes sortOptions, so the reload keeps the order the user last
                // picked instead of falling back to a default.
                SortOption sortOption = favoriteActivity.sortOptions.get(favoriteActivity.sortPosition);
                String orderBy = sortOption.column;
                String order = sortOption.order;
                // The list is cleared and refilled in place before notifyDataSetChanged, so the
                // adapter redraws from the same list object.
                favoriteActivity.historyList.clear();
                // An empty query with offset 0 fetches type-2 history from the start, with no
                // search filter applied.
                favoriteActivity.historyList.addAll(favoriteActivity.dbHelper.searchHistoryOfType2("", orderBy, order, 0));
                favoriteActivity.historyAdapter.notifyDataSetChanged();
                // Counted with the same query and sort arguments as the search, so the counter
                // shows the total behind the loaded rows.
                favoriteActivity.historyEntryCount = favoriteActivity.dbHelper.countHistoryOfType2("", orderBy, order);
                favoriteActivity.counterText.setText(favoriteActivity.getResources().getString(R.string.counter, favoriteActivity.historyEntryCount));
                // pageCount is set back to 1 because the list was just reloaded from offset 0.
                favoriteActivity.pageCount = 1;
                // Returning false lets SearchView run its default close handling, which clears the
                // query and collapses it to the icon.
                return false;
            }
            case 1: {
                ((FlashCardActivity) activity).hideHistoryList();
                ((FlashCardActivity) activity).scheduleAutoAdvance();
                return false;
            }
            case 2: {
                ((HistoryActivity) activity).historyIcon.setVisibility(View.VISIBLE);
                ((HistoryActivity) activity).historyTitle.setVisibility(View.VISIBLE);
                // Same steps as the favorites branch, but on type-1 history, with the total kept
                // in itemCount.
                SortOption sortOption = ((HistoryActivity) activity).sortOptions.get(((HistoryActivity) activity).sortPosition);
                String orderBy = sortOption.column;
                String order = sortOption.order;
                ((HistoryActivity) activity).historyList.clear();
                ((HistoryActivity) activity).historyList.addAll(((HistoryActivity) activity).dbHelper.searchHistoryOfType1("", orderBy, order, 0));
                ((HistoryActivity) activity).historyAdapter.notifyDataSetChanged();
                ((HistoryActivity) activity).itemCount = ((HistoryActivity) activity).dbHelper.countHistoryOfType1("", orderBy, order);
                ((HistoryActivity) activity).counterText.setText(((HistoryActivity) activity).getResources().getString(R.string.counter, ((HistoryActivity) activity).itemCount));
                ((HistoryActivity) activity).pageCount = 1;
                return false;
            }
            case 3: {
                LessonDetailActivity.collapseSearch((LessonDetailActivity) activity);
                return false;
            }
            default: {
                ((YourLessonsActivity) activity).lessons.clear();
                ((YourLessonsActivity) activity).lessons.addAll(((YourLessonsActivity) activity).dbHelper.searchLessons(0, 15, ""));
                ((YourLessonsActivity) activity).lessonCount = ((YourLessonsActivity) activity).dbHelper.countLessonsByName("");
                ((YourLessonsActivity) activity).lessonOffset = 1;
                ((YourLessonsActivity) activity).lessonAdapter.notifyDataSetChanged();
                return false;
            }
        }
    }
}
