package app.tasks;

import app.listeners.LessonLoadTask;
import app.listeners.TaskRunner;

import com.ixlatra.urduarabictranslator.YourPackagesActivity;

// Downloads one lesson icon of a lesson package into filesDir and stores its name on the lesson; the lesson-icon
// twin of WordMediaSaver. When every download of the package is done, TaskRunner 11 gives the screen back.
public final class LessonIconDownloader implements Runnable {
    public final LessonLoadTask task;
    public final String url;
    public final int lessonId;
    public final int slot;

    public LessonIconDownloader(LessonLoadTask task, String url, int lessonId, int slot) {
        this.task = task;
        this.url = url;
        this.lessonId = lessonId;
        this.slot = slot;
    }

    @Override
    public final void run() {
        YourPackagesActivity activity = task.owner;
        String path = YourPackagesActivity.downloadToFile(activity, url);
        activity.dbHelper.updateLessonIcon(lessonId, path);
        activity.checkedStates[slot] = true;
        for (boolean done : activity.checkedStates) {
            if (!done) {
                return;
            }
        }
        activity.runOnUiThread(new TaskRunner(11, this));
    }
}
