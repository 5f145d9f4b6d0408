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
        switch (this.type) {
            case 0:
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog = new ProgressDialog((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner);
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.setMax(100);
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.setMessage(((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).getString(R.string.downloading));
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.setTitle(((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).getString(R.string.download_progress) + " " + ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).googleLanguageCodes[this.value] + " " + (((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).pendingCounter + 1) + "/" + ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).pendingFlag);
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.setProgressStyle(1);
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.setCancelable(true);
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.setIndeterminate(false);
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.show();
                return;
            default:
                ((UpdateLessonActivity) ((OcrDownloadListener) this.task.owner).owner).progressDialog.setProgress(this.value);
                return;
        }
    }
}
