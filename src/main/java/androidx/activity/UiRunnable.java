/*
 * Runs one of two UI actions picked by kind. Kind 14 reaches the main activity through the task
 * runner and the download listener, starts OCR setup for the source language on the thread pool,
 * and re-enables the camera button. Any other kind treats the target as the your-lessons screen
 * and replaces its list with the first 15 lessons matching the current search, then resets its
 * paging state.
 */
package androidx.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

import app.listeners.BackgroundTask;
import app.listeners.DownloadDialogListener;
import app.listeners.TaskRunner;

// The app's merged UI runnables: 14 the OCR data is installed (set the engine up, enable the camera),
// 15 reloads the first page of your lessons
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                MainActivity activity = ((DownloadDialogListener) ((TaskRunner) target).target).holder.activity;
                // A new task is created each time, because an AsyncTask instance can be executed
                // only once.
                activity.ocrSetupTask = new BackgroundTask(activity);
                // THREAD_POOL_EXECUTOR runs the setup in parallel instead of queueing it behind
                // other AsyncTasks on the default serial executor.
                activity.ocrSetupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.fromLanguage);
                activity.cameraImage.setEnabled(true);
                break;
            }
            default: {
                YourLessonsActivity a = (YourLessonsActivity) target;
                String query = a.searchView.getQuery().toString();
                // Clearing first replaces the rows rather than appending, so a new query never
                // mixes old rows with its first 15.
                a.lessons.clear();
                a.lessons.addAll(a.dbHelper.searchLessons(0, 15, query));
                a.lessonCount = a.dbHelper.countLessonsByName(query);
                // The scroll listener increments this value before asking for more, so after a
                // reload the next request is for page 2.
                a.lessonOffset = 1;
                // Clearing the flag lets the scroll listener start another page load.
                a.loading = false;
                a.lessonAdapter.notifyDataSetChanged();
                a.lessonList.setVisibility(View.VISIBLE);
                a.installProgress.setVisibility(View.GONE);
                // In selection mode the add button stays hidden.
                if (!a.lessonAdapter.selectionMode) {
                    a.addLessonButton.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
