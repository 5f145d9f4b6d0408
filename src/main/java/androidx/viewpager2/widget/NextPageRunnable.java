/*
 * Does one UI step picked by kind. Depending on the kind, value is a page number, a percent or a
 * language index. For the three lesson lists it turns the 1-based page into a row offset of (value
 * - 1) * 15, then appends the next 15 lessons matching the current search. It then drops the
 * loading indicator, notifies the adapter and clears the loading flag. For the download dialog it
 * either sets the current file's percent or resets and retitles the dialog for the next file.
 */
package androidx.viewpager2.widget;

import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

// The app's merged "next page" runnables: 9 image flash cards' lesson list, 10 the lesson hub's lesson list,
// 13 your lessons; each appends the next 15 lessons of the current search. The OCR-data download's progress dialog:
// 11 the next file of the language was enqueued (title "n/m"), and (activity, percent) the progress of the current file
public final class NextPageRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public NextPageRunnable(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    /**
     * Builds a percent update: kind -1 selects the branch that only sets the progress.
     */
    public NextPageRunnable(MainActivity activity, int percent) {
        this(activity, percent, -1);
    }

    @Override
    public void run() {
        // The offset is computed for every kind but used only by the list branches: page 1 gives
        // 0, page 3 gives 30.
        int offset = (value - 1) * 15;
        switch (kind) {
            case -1: {
                ((MainActivity) target).progressDialog.setProgress(value);
                break;
            }
            case 11: {
                // Here value indexes the language names used in the title.
                MainActivity a = ((app.listeners.DownloadDialogListener) ((app.listeners.TaskRunner) target).target).holder.activity;
                // Progress goes back to 0 with a maximum of 100, so each file's percent starts
                // over.
                a.progressDialog.setProgress(0);
                // downloadIndex is 0-based, so the first of three files shows 1/3.
                a.progressDialog.setTitle(a.getString(R.string.download_progress) + " " + a.googleLanguageNames[value] + " "
                        + (a.downloadIndex + 1) + "/" + a.downloadCount);
                a.progressDialog.setMax(100);
                a.progressDialog.show();
                break;
            }
            case 9: {
                ImageFlashCardActivity a = (ImageFlashCardActivity) target;
                a.lessons.addAll(a.dbHelper.searchLessons(offset, 15, a.lessonNameEdit.getText().toString()));
                // The footer view shown during loading is removed once the new rows are in.
                a.lessonList.removeFooterView(a.progressBar);
                a.lessonAdapter.notifyDataSetChanged();
                // Clearing the flag lets the next scroll request the following page.
                a.isLoading = false;
                break;
            }
            case 10: {
                LessonDetailActivity a = (LessonDetailActivity) target;
                a.lessons.addAll(a.dbHelper.searchLessons(offset, 15, a.searchView.getQuery().toString()));
                a.lessonListView.removeFooterView(a.progressBar);
                a.lessonAdapter.notifyDataSetChanged();
                a.loadingMore = false;
                break;
            }
            default: {
                YourLessonsActivity a = (YourLessonsActivity) target;
                // drop the loading row added by loadMoreLessons
                int last = a.lessons.size() - 1;
                // Only a trailing null is removed, so real rows are never dropped. The removal is
                // notified before the bulk change.
                if (last >= 0 && a.lessons.get(last) == null) {
                    a.lessons.remove(last);
                    a.lessonAdapter.notifyItemRemoved(last);
                }
                a.lessons.addAll(a.dbHelper.searchLessons(offset, 15, a.searchView.getQuery().toString()));
                a.lessonAdapter.notifyDataSetChanged();
                a.loading = false;
                break;
            }
        }
    }
}
