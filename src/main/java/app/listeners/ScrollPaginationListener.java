/*
 * Loads further pages of lessons when a list is scrolled to its end, for one of three screens
 * chosen by mode: 0 FlashCardActivity, 1 ImageFlashCardActivity, any other value
 * LessonDetailActivity. The end is reached when the first visible index plus the visible count
 * equals the item count. Mode 0 appends the next 15 search results at once and refreshes its
 * adapter. The other two modes keep a loading flag on the activity. The first end-of-list event
 * that finds more lessons in the database sets the flag, advances a page counter, adds a progress
 * footer and posts a NextPageRunnable 100 ms later. Scrolling away from the end clears the flag.
 */
package app.listeners;

import android.os.Handler;
import android.widget.AbsListView;

import androidx.viewpager2.widget.NextPageRunnable;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

// lesson adapter Paginated list
public final class ScrollPaginationListener implements AbsListView.OnScrollListener {
    public final TTMABaseActivity activity;
    public final int mode;

    public ScrollPaginationListener(TTMABaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // listener methods

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int itemCount) {
        switch (mode) {
            case 0:
                // Example: a first visible item of 10 with 5 visible in a list of 15 counts as the
                // end.
                if (firstVisibleItem + visibleItemCount != itemCount) {
                } else {
                    FlashCardActivity flashCardActivity = (FlashCardActivity) this.activity;
                    // The offset is the number of lessons already shown, found by subtracting the
                    // two fixed history and favorites entries. Example: 17 entries with both
                    // present give 15. A search list of 15 entries with neither present gives 13
                    // plus 2, also 15.
                    int lessonPosition = flashCardActivity.lessonChoices.size() - 2;
                    // a search can leave out the fixed history and favorites entries
                    if (!flashCardActivity.lessonChoices.contains(flashCardActivity.historyLesson)) lessonPosition++;
                    if (!flashCardActivity.lessonChoices.contains(flashCardActivity.favoriteLesson)) lessonPosition++;
                    // Nothing is fetched once the offset reaches the number of matching lessons.
                    // Mode 0 has no loading flag; after the added rows grow the list, the end
                    // condition holds again only when the user reaches the new bottom.
                    if (lessonPosition < flashCardActivity.database.countLessonsByName(flashCardActivity.lessonSearchText)) {
                        flashCardActivity.lessonChoices.addAll(flashCardActivity.database.searchLessons(lessonPosition, 15, flashCardActivity.lessonSearchText));
                        flashCardActivity.historyAdapter.notifyDataSetChanged();
                    }
                }

                break;

            case 1:
                // Any position short of the end clears the flag, so a later arrival at the end can
                // load again.
                if (firstVisibleItem + visibleItemCount != itemCount) {
                    ((ImageFlashCardActivity) this.activity).isLoading = false;
                } else if (!((ImageFlashCardActivity)
                        this.activity).isLoading) {
                    // Compares the rows now in the list with the number of lessons matching the
                    // name field. When more exist, the flag is set before the footer is added and
                    // the load is posted, so further end events do nothing while loading. The
                    // Handler posts on the current thread's looper, with lessonPageCount already
                    // advanced.
                    if (itemCount < ((ImageFlashCardActivity)
                            this.activity).dbHelper.countLessonsByName((((ImageFlashCardActivity)
                            this.activity).lessonNameEdit.getText().toString()))) {
                        ((ImageFlashCardActivity)
                                this.activity).isLoading = true;
                        ((ImageFlashCardActivity)
                                this.activity).lessonPageCount++;
                        ((ImageFlashCardActivity)
                                this.activity).lessonList.addFooterView((((ImageFlashCardActivity)
                                this.activity).progressBar));
                        // load the next page after a short delay
                        new Handler().postDelayed(new NextPageRunnable(this.activity, (((ImageFlashCardActivity)
                                this.activity).lessonPageCount), 9), 100);

                    } else {
                        ((ImageFlashCardActivity) this.activity).isLoading = false;
                    }
                } else {
                    // the next page is still loading: keep the guard
                }

                break;

            default:
                if (firstVisibleItem + visibleItemCount != itemCount) {
                    ((LessonDetailActivity) this.activity).loadingMore = false;
                } else if (!((LessonDetailActivity)
                        this.activity).loadingMore) {
                    // Works like mode 1, with the search query as the filter, lessonOffset as the
                    // page counter and its own NextPageRunnable code.
                    if (itemCount < ((LessonDetailActivity)
                            this.activity).dbHelper.countLessonsByName((((LessonDetailActivity)
                            this.activity).searchView.getQuery().toString()))) {
                        ((LessonDetailActivity)
                                this.activity).loadingMore = true;
                        ((LessonDetailActivity)
                                this.activity).lessonOffset++;
                        ((LessonDetailActivity)
                                this.activity).lessonListView.addFooterView((((LessonDetailActivity)
                                this.activity).progressBar));
                        // load the next page after a short delay
                        new Handler().postDelayed(new NextPageRunnable(this.activity, (((LessonDetailActivity)
                                this.activity).lessonOffset), 10), 100);

                    } else {
                        ((LessonDetailActivity) this.activity).loadingMore = false;
                    }
                } else {
                    // the next page is still loading: keep the guard
                }

                break;

        }


    }
}
