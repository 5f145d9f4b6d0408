/*
 * Updates the download progress dialog of UpdateLessonActivity, reaching the activity through the
 * TaskRunner's target. That target must be an OcrDownloadListener whose activity is an
 * UpdateLessonActivity, or the casts fail. Type 0 creates and shows a new dialog, using value as
 * an index into googleLanguageNames for the title; any other type sets the existing dialog's
 * progress to value. A type 0 run must therefore come before the progress runs for the same
 * download, or progressDialog may be null or belong to an earlier download.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

public final class UpdateLessonProgressRunnable implements Runnable {
    public final int type;
    public final TaskRunner task;
    public final int value;

    public UpdateLessonProgressRunnable(TaskRunner task, int value, int type) {
        this.type = type;
        this.task = task;
        this.value = value;
    }

    @Override
    public final void run() {
        UpdateLessonActivity activity = (UpdateLessonActivity) ((OcrDownloadListener) this.task.target).activity;
        switch (this.type) {
            case 0:
                activity.progressDialog = new ProgressDialog(activity);
                // With this maximum, progress values are read on a 0 to 100 scale.
                activity.progressDialog.setMax(100);
                activity.progressDialog.setMessage(activity.getString(R.string.downloading));
                // The title counts downloads from 1: with downloadIndex 0 and downloadCount 3, it
                // ends in 1/3.
                activity.progressDialog.setTitle(activity.getString(R.string.download_progress) + " " + activity.googleLanguageNames[this.value] + " " + (activity.downloadIndex + 1) + "/" + activity.downloadCount);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelable, so the user can dismiss the dialog; later progress runs still update
                // the same dismissed object.
                activity.progressDialog.setCancelable(true);
                activity.progressDialog.setIndeterminate(false);
                activity.progressDialog.show();
                return;
            default:
                activity.progressDialog.setProgress(this.value);
                return;
        }
    }
}
