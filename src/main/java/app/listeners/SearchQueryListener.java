/*
 * Drives search boxes on five screens, and action selects the screen by casting activity. Each
 * branch replaces the screen's list contents with database results for the query, notifies the
 * adapter and resets the screen's paging field to 1. Where a counter is shown, it refreshes a
 * separate total count queried with the same filter. Typing and submitting take the same steps,
 * with three exceptions. Only submit starts the image search. Only typing scrolls the history
 * screen to the top. Only typing scrolls the lessons screen. Both methods return false, leaving
 * the SearchView's default handling in place.
 */
package app.listeners;

import android.os.AsyncTask;
import android.widget.SearchView;

import app.adapters.ItemListAdapter;
import app.database.SortOption;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.GoogleImageChooserActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

import java.util.ArrayList;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * 0 favorites, 1 flash cards, 2 image chooser, 3 history, 4 lesson detail, and any other value
     * your lessons.
     */
    public final int action;
    public final TTMABaseActivity activity;

    public SearchQueryListener(TTMABaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        switch (this.action) {
            case 1:
                FlashCardActivity activity = (FlashCardActivity) this.activity;
                // The current text is kept on the activity, so it can be read again later.
                activity.lessonSearchText = query;
                (activity.lessonChoices).clear();
                // An empty query lists both fixed lessons. Otherwise each is kept only if its
                // title contains the query in any letter case: "fav" matches "My Favorites"
                // because "FAV" occurs in "MY FAVORITES".
                if ("".equals(query)) {
                    (activity.lessonChoices).add(activity.historyLesson);
                    (activity.lessonChoices).add(activity.favoriteLesson);
                } else {
                    if (activity.historyLesson.title.toUpperCase().contains(query.toUpperCase())) {
                        (activity.lessonChoices).add(activity.historyLesson);
                    }
                    if (activity.favoriteLesson.title.toUpperCase().contains(query.toUpperCase())) {
                        (activity.lessonChoices).add(activity.favoriteLesson);
                    }
                }
                activity.getClass();
                (activity.lessonChoices).addAll(activity.database
                        .searchLessons(0, 15, query));
                (activity.historyAdapter).notifyDataSetChanged();
                return false;
            case 0:
                FavoriteActivity favoriteActivity = (FavoriteActivity) this.activity;
                // The selected sort option supplies the column and order, so search results keep
                // the user's current sort.
                SortOption sortOption = favoriteActivity.sortOptions.get(favoriteActivity.sortPosition);
                String column = sortOption.column;
                String order = sortOption.order;
                (favoriteActivity.historyList).clear();
                (favoriteActivity.historyList).addAll(favoriteActivity.dbHelper
                        .searchHistoryOfType2(query, column, order, 0));
                (favoriteActivity.historyAdapter).notifyDataSetChanged();
                // The total is counted separately with the same filter and sort, so the counter
                // shows all matches rather than only the rows loaded.
                favoriteActivity.historyEntryCount = favoriteActivity.dbHelper
                        .countHistoryOfType2(query, column, order);
                favoriteActivity.counterText.setText(favoriteActivity.getResources().getString(R.string.counter, new Object[]{
                        Integer.valueOf(favoriteActivity.historyEntryCount)}));
                // Reset together with the fresh list, so later loading continues from the first
                // page.
                favoriteActivity.pageCount = 1;
                return false;
            case 3:
                HistoryActivity historyActivity = (HistoryActivity) this.activity;
                // The same steps as the favorites branch, but with the Type1 query and count
                // methods.
                SortOption historySortOption = historyActivity.sortOptions.get(historyActivity.sortPosition);
                String historyColumn = historySortOption.column;
                String historyOrder = historySortOption.order;
                (historyActivity.historyList).clear();
                (historyActivity.historyList).addAll(historyActivity.dbHelper
                        .searchHistoryOfType1(query, historyColumn, historyOrder, 0));
                (historyActivity.historyAdapter).notifyDataSetChanged();
                // Scrolling to the top happens only when the text changes, not on submit.
                historyActivity.historyRecycler.scrollToPosition(0);
                historyActivity.itemCount = historyActivity.dbHelper
                        .countHistoryOfType1(query, historyColumn, historyOrder);
                historyActivity.counterText
                        .setText(historyActivity.getResources().getString(R.string.counter, new Object[]{
                                Integer.valueOf(historyActivity.itemCount)}));
                historyActivity.pageCount = 1;
                return false;
            case 4:
                LessonDetailActivity lessonDetailActivity = (LessonDetailActivity) this.activity;
                lessonDetailActivity.lessons.clear();
                // Nothing else on this screen is updated: no count and no scroll.
                lessonDetailActivity.lessons.addAll(lessonDetailActivity.dbHelper
                        .searchLessons(0, 15, query));
                (lessonDetailActivity.lessonAdapter).notifyDataSetChanged();
                lessonDetailActivity.lessonOffset = 1;
                return false;
            case 2:
                // image search only runs on submit
                return false;
            default:
                YourLessonsActivity yourLessonsActivity = (YourLessonsActivity) this.activity;
                ItemListAdapter itemListAdapter = yourLessonsActivity.lessonAdapter;
                // Results are fetched before the adapter's items are cleared, so the list is
                // emptied and refilled in one step.
                ArrayList results = yourLessonsActivity.dbHelper
                        .searchLessons(0, 15, query);
                itemListAdapter.items.clear();
                (itemListAdapter.items).addAll(results);
                itemListAdapter.notifyDataSetChanged();
                // The count comes from countLessonsByName rather than from the size of the list,
                // which can hold fewer rows.
                yourLessonsActivity.lessonCount = yourLessonsActivity.dbHelper
                        .countLessonsByName(query);
                yourLessonsActivity.lessonList.scrollToPosition(0);
                yourLessonsActivity.lessonOffset = 1;
                return false;
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        switch (this.action) {
            case 1:
                FlashCardActivity activity = (FlashCardActivity) this.activity;
                // The same as the typing branch for flash cards.
                activity.lessonSearchText = query;
                (activity.lessonChoices).clear();
                if ("".equals(query)) {
                    (activity.lessonChoices).add(activity.historyLesson);
                    (activity.lessonChoices).add(activity.favoriteLesson);
                } else {
                    if (activity.historyLesson.title.toUpperCase().contains(query.toUpperCase())) {
                        (activity.lessonChoices).add(activity.historyLesson);
                    }
                    if (activity.favoriteLesson.title.toUpperCase().contains(query.toUpperCase())) {
                        (activity.lessonChoices).add(activity.favoriteLesson);
                    }
                }
                activity.getClass();
                (activity.lessonChoices).addAll(activity.database
                        .searchLessons(0, 15, query));
                (activity.historyAdapter).notifyDataSetChanged();
                return false;
            case 0:
                FavoriteActivity favoriteActivity = (FavoriteActivity) this.activity;
                // The same as the typing branch for favorites.
                SortOption sortOption = favoriteActivity.sortOptions.get(favoriteActivity.sortPosition);
                String column = sortOption.column;
                String order = sortOption.order;
                (favoriteActivity.historyList).clear();
                (favoriteActivity.historyList).addAll(favoriteActivity.dbHelper
                        .searchHistoryOfType2(query, column, order, 0));
                (favoriteActivity.historyAdapter).notifyDataSetChanged();
                favoriteActivity.historyEntryCount = favoriteActivity.dbHelper
                        .countHistoryOfType2(query, column, order);
                favoriteActivity.counterText.setText(favoriteActivity.getResources().getString(R.string.counter, new Object[]{
                        Integer.valueOf(favoriteActivity.historyEntryCount)}));
                favoriteActivity.pageCount = 1;
                return false;
            case 2:
                GoogleImageChooserActivity imageChooserActivity = (GoogleImageChooserActivity) this.activity;
                // A new task is built on each submit because an AsyncTask instance can run only
                // once. It is kept on the activity, replacing any earlier task.
                imageChooserActivity.imageSearchTask = new ImageSearchTask3(imageChooserActivity, imageChooserActivity);
                imageChooserActivity.imageSearchTask
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{query});
                return false;
            case 3:
                HistoryActivity historyActivity = (HistoryActivity) this.activity;
                // The same as the typing branch for history, but without the scroll to the top.
                SortOption historySortOption = historyActivity.sortOptions.get(historyActivity.sortPosition);
                String historyColumn = historySortOption.column;
                String historyOrder = historySortOption.order;
                (historyActivity.historyList).clear();
                (historyActivity.historyList).addAll(historyActivity.dbHelper
                        .searchHistoryOfType1(query, historyColumn, historyOrder, 0));
                (historyActivity.historyAdapter).notifyDataSetChanged();
                historyActivity.itemCount = historyActivity.dbHelper
                        .countHistoryOfType1(query, historyColumn, historyOrder);
                historyActivity.counterText
                        .setText(historyActivity.getResources().getString(R.string.counter, new Object[]{
                                Integer.valueOf(historyActivity.itemCount)}));
                historyActivity.pageCount = 1;
                return false;
            case 4:
                LessonDetailActivity lessonDetailActivity = (LessonDetailActivity) this.activity;
                lessonDetailActivity.lessons.clear();
                lessonDetailActivity.lessons.addAll(lessonDetailActivity.dbHelper
                        .searchLessons(0, 15, query));
                (lessonDetailActivity.lessonAdapter).notifyDataSetChanged();
                lessonDetailActivity.lessonOffset = 1;
                return false;
            default:
                // The same as the typing branch for your lessons, but without scrolling the list.
                YourLessonsActivity yourLessonsActivity = (YourLessonsActivity) this.activity;
                ItemListAdapter itemListAdapter = yourLessonsActivity.lessonAdapter;
                ArrayList results = yourLessonsActivity.dbHelper
                        .searchLessons(0, 15, query);
                itemListAdapter.items.clear();
                (itemListAdapter.items).addAll(results);
                itemListAdapter.notifyDataSetChanged();
                yourLessonsActivity.lessonCount = yourLessonsActivity.dbHelper
                        .countLessonsByName(query);
                yourLessonsActivity.lessonOffset = 1;
                return false;
        }
    }
}
