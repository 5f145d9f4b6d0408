/*
 * Runs off the main thread, tracking the language's files one at a time through ocrFileIndex. On
 * each pass it sleeps, queries the current download and acts on its status. A running download
 * updates the percentage and is polled again. A finished one is copied, and the next file is
 * queued. A failed or vanished download dismisses the dialog and stops. Before run starts, the
 * download at the current ocrFileIndex must already be queued in downloadIds.
 */
package download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.listeners.BackgroundTask;
import app.listeners.OcrDownloadListener;

/**
 * AddLessonActivity's OCR-data download (as TaskRunner 7 for UpdateLessonActivity): polls the system download every
 * 200 ms, shows its progress, copies each finished file to <dataPath>/tessdata/, queues the next file of the language,
 * and sets the engine up (BackgroundTask) when the language's data is all there.
 */
public final class DownloadProgressTask implements Runnable {
    public final OcrDownloadListener listener;
    public final String language;
    public final int index;

    public DownloadProgressTask(OcrDownloadListener listener, String language, int index) {
        this.listener = listener;
        this.language = language;
        this.index = index;
    }

    @Override
    public final void run() {
        final AddLessonActivity activity = (AddLessonActivity) listener.activity;
        // Row index of both comma-separated lists; the two lists must line up entry for entry and
        // hold at least ocrFileCount entries.
        String[] uris = activity.tessdataLanguageUris[index].split(",");
        String[] files = activity.tessdataFileNames[index].split(",");
        try {
            while (activity.ocrFileIndex < activity.ocrFileCount) {
                Thread.sleep(200L);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(activity.downloadIds[activity.ocrFileIndex]);
                try (Cursor cursor = activity.downloadManager.query(query)) {
                    // An empty cursor means the download was removed (for example by cancelling
                    // the dialog). Both that and a failure end the task without setting up the
                    // engine.
                    if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        activity.runOnUiThread(activity.progressDialog::dismiss);
                        return;
                    }
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                        long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // For example, 3,000,000 of 12,000,000 bytes gives 25. An unknown or zero
                        // total shows 0.
                        final int percent = total > 0 ? (int) (cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100 / total) : 0;
                        activity.mainHandler.post(() -> activity.progressDialog.setProgress(percent));
                        // Skips the increment below, so the same download is polled again after
                        // the next sleep.
                        continue;
                    }
                    // Creates the folder that hasLanguageData and process read from.
                    File dataDir = new File(activity.ocrEngine.dataPath + "/tessdata");
                    dataDir.mkdirs();
                    try (InputStream input = activity.getContentResolver().openInputStream(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))));
                         OutputStream output = new FileOutputStream(new File(dataDir, files[activity.ocrFileIndex].trim()))) {
                        byte[] buffer = new byte[8192];
                        for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                            output.write(buffer, 0, read);
                        }
                    }
                }
                // Advances only after a successful copy.
                activity.ocrFileIndex++;
                if (activity.ocrFileIndex < activity.ocrFileCount) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uris[activity.ocrFileIndex]));
                    request.setTitle(String.format(activity.getString(R.string.ocr_data_for), language));
                    activity.downloadIds[activity.ocrFileIndex] = activity.downloadManager.enqueue(request);
                    // The count is shown 1-based. For example, after the first file of three the
                    // title ends in "2/3".
                    final String title = activity.getString(R.string.download_progress) + " " + language + " " + (activity.ocrFileIndex + 1) + "/" + activity.ocrFileCount;
                    activity.runOnUiThread(() -> activity.progressDialog.setTitle(title));
                }
            }
        } catch (Exception e) {
            activity.runOnUiThread(activity.progressDialog::dismiss);
            return;
        }
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            // Checks again that every file of the language is on disk before loading the engine in
            // the background.
            if (activity.ocrEngine.hasLanguageData(language)) {
                activity.ocrLoadTask = new BackgroundTask(activity);
                activity.ocrLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, language);
            }
        });
    }
}
