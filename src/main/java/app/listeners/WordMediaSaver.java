/*
 * Runs on its own background thread for each new word in a lesson import. It downloads the word's
 * image to a file and stores the path on the word. It then marks the word's slot in the owner's
 * checkedStates and posts TaskRunner code 12 to the UI thread once every slot is true.
 */
package app.listeners;

import com.ixlatra.urduarabictranslator.YourPackagesActivity;

public final class WordMediaSaver implements Runnable {
    public final LessonLoadTask task;
    public final String imageUrl;
    public final long wordId;
    public final int slot;

    public WordMediaSaver(LessonLoadTask lessonLoadTask, String url, long id, int position) {
        this.task = lessonLoadTask;
        this.imageUrl = url;
        this.wordId = id;
        this.slot = position;
    }

    @Override
    public final void run() {
        String path = YourPackagesActivity.downloadToFile(this.task.owner, this.imageUrl);
        YourPackagesActivity activity = this.task.owner;
        // wordId is narrowed to int for the update.
        activity.dbHelper.updateWordImage((int) this.wordId, path);

        // Progress tracking logic
        activity.checkedStates[this.slot] = true;
        int i = 0;
        while (true) {
            boolean[] states = activity.checkedStates;
            if (i >= states.length) {
                activity.runOnUiThread(new TaskRunner(12, this));
                return;
            }
            // A slot that is still false means another download is pending, so this thread stops
            // without reporting.
            if (!states[i]) return;
            i++;
        }
    }
}
