/*
 * Stops the OCR data download when its progress dialog is cancelled. The owner's type depends on
 * kind, and each branch reaches the activity through it. The branch then removes every id in the
 * activity's downloadIds from the DownloadManager.
 */
package dialogs;

import android.content.DialogInterface;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

import app.listeners.DownloadDialogListener;
import app.listeners.OcrDownloadListener;

/**
 * Cancelling the OCR-data download's progress dialog removes the queued downloads (the polling thread then stops).
 * kind 1: AddLessonActivity, 2: MainActivity (its camera icon comes back), 3: UpdateLessonActivity.
 */
public final class GenericCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object owner;

    public GenericCancelListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 1: {
                // Kind 1 and the default branch expect an OcrDownloadListener owner; kind 2
                // expects a DownloadDialogListener.
                AddLessonActivity activity = (AddLessonActivity) ((OcrDownloadListener) owner).activity;
                activity.downloadManager.remove(activity.downloadIds);
                break;
            }
            case 2: {
                MainActivity activity = ((DownloadDialogListener) owner).holder.activity;
                activity.downloadManager.remove(activity.downloadIds);
                // Re-enables the camera image, so the user can start again.
                activity.cameraImage.setEnabled(true);
                break;
            }
            default: {
                UpdateLessonActivity activity = (UpdateLessonActivity) ((OcrDownloadListener) owner).activity;
                activity.downloadManager.remove(activity.downloadIds);
                break;
            }
        }
    }
}
