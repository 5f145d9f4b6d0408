/*
 * Starts downloading a language's data files through the system DownloadManager when a dialog
 * button is clicked. Action 0 works on the add-lesson screen and any other action on the
 * update-lesson screen. It splits the comma-separated URI list at index and stores the file count,
 * a matching array of download ids and a current position of 0 on the activity. Only the first
 * file is enqueued here. It then shows a cancellable horizontal progress dialog and starts a
 * separate thread that is given this listener. Both branches follow the same steps on each
 * activity's own fields.
 */
package app.listeners;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

import java.util.Arrays;

public final class OcrDownloadListener implements DialogInterface.OnClickListener {
    /**
     * Chooses which activity class activity is cast to, and which cancel code and thread body are
     * used.
     */
    public final int action;
    public final TTMABaseActivity activity;
    /**
     * Looked up in the activity's language-code array, first alone and then joined to suffix with
     * a hyphen.
     */
    public final String language;
    public final String suffix;
    /**
     * Row of the activity's URI array that holds this language's files.
     */
    public final int index;

    public OcrDownloadListener(TTMABaseActivity activity, final String language, final String suffix, final int index, final int action) {
        this.action = action;
        this.activity = activity;
        this.language = language;
        this.suffix = suffix;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // The prompting dialog is closed first; the progress dialog then takes its place.
                dialog.dismiss();

                ((AddLessonActivity) activity).downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                // If language is in the code list, its position is used. Otherwise language plus
                // "-" plus suffix is looked up, so "zh" with suffix "CN" is searched as "zh-CN".
                // The position indexes the parallel array of display names used in the titles.
                int googleLanguageIndex = 0;

                // Fall back to the language name with its suffix
                if (Arrays.asList(((AddLessonActivity) activity).googleLanguageCodes).indexOf(language) != -1) {
                    googleLanguageIndex = Arrays.asList(((AddLessonActivity) activity).googleLanguageCodes).indexOf(language);
                } else {
                    googleLanguageIndex = Arrays.asList(((AddLessonActivity) activity).googleLanguageCodes).indexOf(language + "-" + suffix);
                }

                // The entry at index is comma-separated, so "a,b,c" gives three files. downloadIds
                // is sized to that count, and the first URI's id is stored in slot 0.
                String[] downloadUris = ((AddLessonActivity) activity).tessdataLanguageUris[index].split(",");
                ((AddLessonActivity) activity).ocrFileCount = downloadUris.length;
                ((AddLessonActivity) activity).downloadIds = new long[((AddLessonActivity) activity).ocrFileCount];

                ((AddLessonActivity) activity).ocrFileIndex = 0;

                DownloadManager.Request pendingRequest = new DownloadManager.Request(Uri.parse(downloadUris[((AddLessonActivity) activity).ocrFileIndex]));

                // The download title fills the ocr_data_for format with the language's display
                // name.
                pendingRequest.setTitle(String.format(activity.getString(R.string.ocr_data_for), ((AddLessonActivity) activity).googleLanguageNames[googleLanguageIndex]));

                ((AddLessonActivity) activity).downloadIds[((AddLessonActivity) activity).ocrFileIndex] = ((AddLessonActivity) activity).downloadManager.enqueue(pendingRequest);

                ((AddLessonActivity) activity).progressDialog = new ProgressDialog(activity);
                ((AddLessonActivity) activity).progressDialog.setMax(100);
                ((AddLessonActivity) activity).progressDialog.setMessage(activity.getString(R.string.downloading));
                ((AddLessonActivity) activity).progressDialog.setTitle(activity.getString(R.string.download_progress)
                        + " " + ((AddLessonActivity) activity).googleLanguageNames[googleLanguageIndex]
                        + " " + (((AddLessonActivity) activity).ocrFileIndex + 1) + "/" + ((AddLessonActivity) activity).ocrFileCount);
                ((AddLessonActivity) activity).progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                ((AddLessonActivity) activity).progressDialog.setCancelable(true);
                ((AddLessonActivity) activity).progressDialog.setIndeterminate(false);
                ((AddLessonActivity) activity).progressDialog.setOnCancelListener(new dialogs.GenericCancelListener(1, this));

                ((AddLessonActivity) activity).progressDialog.show();

                // The progress title joins the label, language name and position, such as "1/3"
                // for the first of three files. The thread starts only after the first id is
                // stored and the dialog is shown. It receives this listener, the language and the
                // index.
                Thread downloadCheckerThread = new Thread(new download.DownloadProgressTask(this, language, index));

                downloadCheckerThread.start();
                break;
            }
            default: {
                // Same sequence for UpdateLessonActivity, using its tessdataUris, downloadCount
                // and downloadIndex fields.
                dialog.dismiss();

                ((UpdateLessonActivity) activity).downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                int googleLanguageIndex = 0;

                if (Arrays.asList(((UpdateLessonActivity) activity).googleLanguageCodes).indexOf(language) != -1) {
                    googleLanguageIndex = Arrays.asList(((UpdateLessonActivity) activity).googleLanguageCodes).indexOf(language);
                } else {
                    googleLanguageIndex = Arrays.asList(((UpdateLessonActivity) activity).googleLanguageCodes).indexOf(language + "-" + suffix);
                }

                String[] downloadUris = ((UpdateLessonActivity) activity).tessdataUris[index].split(",");
                ((UpdateLessonActivity) activity).downloadCount = downloadUris.length;
                ((UpdateLessonActivity) activity).downloadIds = new long[((UpdateLessonActivity) activity).downloadCount];

                ((UpdateLessonActivity) activity).downloadIndex = 0;

                DownloadManager.Request pendingRequest = new DownloadManager.Request(Uri.parse(downloadUris[((UpdateLessonActivity) activity).downloadIndex]));

                pendingRequest.setTitle(String.format(activity.getString(R.string.ocr_data_for), ((UpdateLessonActivity) activity).googleLanguageNames[googleLanguageIndex]));

                ((UpdateLessonActivity) activity).downloadIds[((UpdateLessonActivity) activity).downloadIndex] = ((UpdateLessonActivity) activity).downloadManager.enqueue(pendingRequest);

                ((UpdateLessonActivity) activity).progressDialog = new ProgressDialog(activity);
                ((UpdateLessonActivity) activity).progressDialog.setMax(100);
                ((UpdateLessonActivity) activity).progressDialog.setMessage(activity.getString(R.string.downloading));
                ((UpdateLessonActivity) activity).progressDialog.setTitle(activity.getString(R.string.download_progress)
                        + " " + ((UpdateLessonActivity) activity).googleLanguageNames[googleLanguageIndex]
                        + " " + (((UpdateLessonActivity) activity).downloadIndex + 1) + "/" + ((UpdateLessonActivity) activity).downloadCount);
                ((UpdateLessonActivity) activity).progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                ((UpdateLessonActivity) activity).progressDialog.setCancelable(true);
                ((UpdateLessonActivity) activity).progressDialog.setIndeterminate(false);
                ((UpdateLessonActivity) activity).progressDialog.setOnCancelListener(new dialogs.GenericCancelListener(3, this));

                ((UpdateLessonActivity) activity).progressDialog.show();

                // This branch cancels with code 3 and runs a TaskRunner with code 7 on the new
                // thread.
                Thread downloadCheckerThread = new Thread(new TaskRunner(7, this));

                downloadCheckerThread.start();

                break;
            }
        }
    }
}
