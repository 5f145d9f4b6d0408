/*
 * Pages three lists as the user scrolls, with the screen picked by kind. A load starts when the
 * last loaded row is visible, no load is running, and fewer rows are loaded than the known total.
 * Favorites and history append a null placeholder row, advance their page count, and post a
 * LoadMoreTask after one second with the current sort column and order. Your lessons increments
 * its offset and calls loadMoreLessons.
 */
package androidx.recyclerview.widget;

import android.os.Handler;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

import app.database.SortOption;
import app.listeners.LoadMoreTask;

// The app's end-of-list scroll listener: 1 favorites, 2 history (next 15 rows through LoadMoreTask), 3 your lessons
public final class EndOfListScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object activity;

    public EndOfListScrollListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a LinearLayoutManager fits the cast, and a list with no layout manager is ignored.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        switch (kind) {
            case 1: {
                FavoriteActivity a = (FavoriteActivity) activity;
                // Example: with 15 of 40 rows loaded and row 14 visible, a load starts; with 40 of
                // 40 nothing happens. Setting loadingMore stops later scroll events from starting
                // a second load.
                if (!a.loadingMore && last == a.historyList.size() - 1 && a.historyList.size() < a.historyEntryCount) {
                    a.loadingMore = true;
                    // The null placeholder is added before notifyItemInserted, so the notified
                    // position is its new last index.
                    a.historyList.add(null);
                    a.historyAdapter.notifyItemInserted(a.historyList.size() - 1);
                    a.pageCount++;
                    SortOption option = a.sortOptions.get(a.sortPosition);
                    // The last argument tells LoadMoreTask which screen it serves: 0 for favorites
                    // here, 1 for history.
                    new Handler().postDelayed(new LoadMoreTask(a, option.column, option.order, a.pageCount, 0), 1000);
                }
                break;
            }
            case 2: {
                HistoryActivity a = (HistoryActivity) activity;
                if (!a.loadingMore && last == a.historyList.size() - 1 && a.historyList.size() < a.itemCount) {
                    a.loadingMore = true;
                    a.historyList.add(null);
                    a.historyAdapter.notifyItemInserted(a.historyList.size() - 1);
                    a.pageCount++;
                    SortOption option = a.sortOptions.get(a.sortPosition);
                    new Handler().postDelayed(new LoadMoreTask(a, option.column, option.order, a.pageCount, 1), 1000);
                }
                break;
            }
            default: {
                YourLessonsActivity a = (YourLessonsActivity) activity;
                // The offset is incremented before loadMoreLessons receives it.
                if (!a.loading && last == a.lessons.size() - 1 && a.lessons.size() < a.lessonCount) {
                    a.loading = true;
                    a.lessonOffset++;
                    YourLessonsActivity.loadMoreLessons(a, a.lessonOffset);
                }
                break;
            }
        }
    }
}
