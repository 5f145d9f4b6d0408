/*
 * Starts downloading OCR data for a language after the user confirms the download dialog. It finds
 * the display name by looking up the source language code, splits the chosen entry's
 * comma-separated URL list and resets the activity's download counters. It then enqueues the first
 * URL with the system DownloadManager, shows a horizontal progress dialog and starts a TaskRunner
 * on a new thread with this listener as its argument.
 */
package app.listeners;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import dialogs.GenericCancelListener;
import com.ixlatra.urduarabictranslator.R;

import java.util.Arrays;

public final class DownloadDialogListener implements DialogInterface.OnClickListener {
    /**
     * Region suffix to try when the bare source language code is not in the code list.
     */
    public final String countryCode;
    public final MainButtonClickListener holder;
    /**
     * Position in tessdataLanguageUris of the entry whose URLs are downloaded.
     */
    public final int index;

    public DownloadDialogListener(final MainButtonClickListener holder, final String countryCode, final int index) {
        this.holder = holder;
        this.countryCode = countryCode;
        this.index = index;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        var activity = holder.activity;
        activity.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.cameraImage.setEnabled(false);

        // The name index is looked up with the exact code first, then with the code plus the
        // region. For example, fromLanguage "zh" with countryCode "CN" is looked up as "zh-CN".
        int languageIndex = -1;
        if (Arrays.asList(activity.googleLanguageCodes).indexOf(activity.fromLanguage) != -1) {
            languageIndex = Arrays.asList(activity.googleLanguageCodes).indexOf(activity.fromLanguage);
        } else {
            languageIndex = Arrays.asList(activity.googleLanguageCodes).indexOf(activity.fromLanguage + "-" + countryCode);
        }
        // One entry can list several files separated by commas. Their download ids go into
        // downloadIds in the same order, and only index 0 is enqueued here.
        var downloadUrls = activity.tessdataLanguageUris[this.index].split(",");
        activity.downloadIds = new long[downloadUrls.length];
        activity.downloadIndex = 0;
        activity.downloadCount = downloadUrls.length;
        Uri uri = Uri.parse(downloadUrls[activity.downloadIndex]);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(String.format(activity.getString(R.string.ocr_data_for), activity.googleLanguageNames[languageIndex]));
        activity.downloadIds[activity.downloadIndex] = activity.downloadManager.enqueue(request);

        // Show progress dialog
        if (activity.progressDialog == null) activity.progressDialog = new ProgressDialog(activity); // onStop drops it
        activity.progressDialog.setMax(100);
        activity.progressDialog.setMessage(activity.getString(R.string.downloading));
        // The title counts files from one, so with three URLs the first download shows 1/3.
        activity.progressDialog.setTitle(activity.getString(R.string.download_progress) + " " + activity.googleLanguageNames[languageIndex] + " " + (activity.downloadIndex + 1) + "/" + activity.downloadCount);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setOnCancelListener(new GenericCancelListener(2, this));
        activity.progressDialog.show();

        new Thread(new TaskRunner(6, this)).start();
    }
}
