/*
 * Runs small jobs for several screens, chosen by kind, with target cast to the class that kind
 * expects. Most kinds only change views: ending or advancing an image-matching round, swapping a
 * prompt for an answer field, scrolling, adjusting the lessons search bar, deciding on the
 * install-package dialog, re-enabling package controls, and driving an image slider. Kinds 6 and 7
 * are worker-thread loops that poll DownloadManager every 200 ms, post progress, copy each
 * finished language data file into the tessdata folder and enqueue the next file, sharing
 * downloadIds, downloadIndex and downloadCount with their activity.
 */
package app.listeners;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixlatra.urduarabictranslator.ImageMatchingGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.smarteist.autoimageslider.SliderPager;
import com.smarteist.autoimageslider.SliderView;

import app.util.AppUtils;
import app.tasks.LessonIconDownloader;
import app.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class TaskRunner implements Runnable {
   /**
    * A mismatch between kind and the runtime class of target makes the cast in run throw
    * ClassCastException.
    */
   public final int kind;
   public final Object target;
   
   public TaskRunner(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
   
   /**
    * Polls the download at downloadIds[downloadIndex] of the activity reached through the
    * DownloadDialogListener target. The labelled blocks choose each pass's path: a download not
    * yet successful breaks out of updateProgress straight to the progress report, a finished one
    * is copied and checked, and a second query that no longer shows success breaks out of
    * enqueueNext to start the next file.
    */
   private void runDownloadLoop() {
      
      while (true) {
         Cursor cursor;
         int bytesDownloaded;
         int bytesTotal;
         updateProgress: {
            enqueueNext: {
               try {
                  // Sets the polling rate; interrupting this thread makes sleep throw, and the
                  // outer catch turns that into leaving the loop.
                  Thread.sleep(200L);
                  DownloadManager.Query query = new DownloadManager.Query();
                  query.setFilterById(((DownloadDialogListener) target).holder.activity.downloadIds[((DownloadDialogListener) target).holder.activity.downloadIndex]);
                  cursor = ((DownloadDialogListener) target).holder.activity.downloadManager.query(query);
                  // moveToFirst's result is not checked here; if the id has no row the getInt
                  // calls throw and the loop ends through the catch.
                  cursor.moveToFirst();
                  bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                  bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                  // Every other status, including pending, running and paused, takes the progress
                  // path and polls again.
                  if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                     break updateProgress;
                  }

                  ((DownloadDialogListener) target).holder.activity.progressDialog.dismiss();
                  cursor.close();
                  DownloadManager.Query query2 = new DownloadManager.Query();
                  query2.setFilterById(((DownloadDialogListener) target).holder.activity.downloadIds[((DownloadDialogListener) target).holder.activity.downloadIndex]);
                  Cursor finishedCursor = ((DownloadDialogListener) target).holder.activity.downloadManager.query(query2);
                  if (!finishedCursor.moveToFirst() || DownloadManager.STATUS_SUCCESSFUL != finishedCursor.getInt(finishedCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                     finishedCursor.close();
                     break enqueueNext;
                  }

                  String path = finishedCursor.getString(finishedCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                  finishedCursor.close();
                  // tessdata is created under the helper's data path when missing; mkdirs' result
                  // is not checked, so a failure only shows up as a failed copy.
                  File dataDir = new File(((DownloadDialogListener) target).holder.activity.tessHelper.dataPath + "/tessdata");
                  if (!dataDir.exists()) dataDir.mkdirs();

                  // A failed copy still goes on to the readiness check below
                  try {
                     // Decides the fallback lookup key: the second country code is used only when
                     // fromLanguage equals second_language_id.
                     String countryCode = ((DownloadDialogListener) target).holder.activity.getString(R.string.first_country_code);
                     if (((DownloadDialogListener) target).holder.activity.fromLanguage.equals(((DownloadDialogListener) target).holder.activity.getResources().getString(R.string.second_language_id))) {
                        countryCode = ((DownloadDialogListener) target).holder.activity.getString(R.string.second_country_code);
                     }

                     // Looks up fromLanguage as is and, only if absent, the form
                     // language-countryCode; if both are absent the index is -1 and the array
                     // access below throws into the silent catch.
                     int languageIndex = Arrays.asList(((DownloadDialogListener) target).holder.activity.tessdataLanguageCodes).indexOf(((DownloadDialogListener) target).holder.activity.fromLanguage) != -1
                           ? Arrays.asList(((DownloadDialogListener) target).holder.activity.tessdataLanguageCodes).indexOf(((DownloadDialogListener) target).holder.activity.fromLanguage)
                           : Arrays.asList(((DownloadDialogListener) target).holder.activity.tessdataLanguageCodes).indexOf(((DownloadDialogListener) target).holder.activity.fromLanguage + "-" + countryCode);

                     // The entry is a comma-separated list of file names in download order, and
                     // downloadIndex picks the one for the file just finished: with two names, the
                     // download at index 1 is saved under the second name.
                     String[] tessdataFiles = ((DownloadDialogListener) target).holder.activity.tessdataFileList[languageIndex].split(",");

                     try (InputStream input = ((DownloadDialogListener) target).holder.activity.getContentResolver().openInputStream(Uri.parse(path));
                          OutputStream os = new FileOutputStream(((DownloadDialogListener) target).holder.activity.tessHelper.dataPath + "/tessdata/" + tessdataFiles[((DownloadDialogListener) target).holder.activity.downloadIndex])) {
                        // Copies in 1024-byte chunks until read returns -1; try-with-resources
                        // closes both streams even when a write fails.
                        byte[] buffer = new byte[1024];
                        int bytesRead = input.read(buffer);
                        while (bytesRead != -1) {
                           os.write(buffer, 0, bytesRead);
                           bytesRead = input.read(buffer);
                        }
                     }
                  } catch (Exception e) {
                  }
               } catch (Exception e) {
                  break;
               }

               try {
                  // Once the helper reports the data for fromLanguage as present, the UI is
                  // notified through the main looper and the loop returns, skipping the interrupt
                  // at the end.
                  if (((DownloadDialogListener) target).holder.activity.tessHelper.hasLanguageData(((DownloadDialogListener) target).holder.activity.fromLanguage)) {
                     new Handler(Looper.getMainLooper()).post(new androidx.activity.UiRunnable(14, this));
                     return;
                  }
               } catch (Exception e) {
                  break;
               }
            }

            // Reached when the data is still incomplete after a copy, or when the second query did
            // not show success.
            try {
               ((DownloadDialogListener) target).holder.activity.downloadManager = (DownloadManager) ((DownloadDialogListener) target).holder.activity.getSystemService(Context.DOWNLOAD_SERVICE);
               int indexOfLanguage = Arrays.asList(((DownloadDialogListener) target).holder.activity.googleLanguageCodes).indexOf(((DownloadDialogListener) target).holder.activity.fromLanguage);
               // URLs come from the entry chosen by the listener's index, split on commas in the
               // same order as the file names.
               String[] downloadUrls = ((DownloadDialogListener) target).holder.activity.tessdataLanguageUris[((DownloadDialogListener) target).index].split(",");
               ((DownloadDialogListener) target).holder.activity.downloadIndex++;
               // downloadIndex is advanced before the bound check, so with downloadCount 2 a
               // finish at index 1 makes it 2 and the loop ends by returning, without the
               // interrupt.
               if (((DownloadDialogListener) target).holder.activity.downloadIndex >= ((DownloadDialogListener) target).holder.activity.downloadCount) {
                  return;
               }

               // The new id is stored at the new downloadIndex, which the next pass then polls.
               DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrls[((DownloadDialogListener) target).holder.activity.downloadIndex]));
               request.setTitle(String.format(((DownloadDialogListener) target).holder.activity.getString(R.string.ocr_data_for),
                     ((DownloadDialogListener) target).holder.activity.googleLanguageNames[indexOfLanguage]));
               ((DownloadDialogListener) target).holder.activity.downloadIds[((DownloadDialogListener) target).holder.activity.downloadIndex] = ((DownloadDialogListener) target).holder.activity.downloadManager.enqueue(request);
               ((DownloadDialogListener) target).holder.activity.runOnUiThread(new androidx.viewpager2.widget.NextPageRunnable(this, indexOfLanguage, 11));
            } catch (Exception e) {
               break;
            }
         }

         try {
            // 100L makes the product long, so byte counts above about 21 MB don't overflow int:
            // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. A total of zero throws here
            // and ends the loop. After an enqueue this pass still reports the bytes of the file
            // that just finished.
            int percent = (int) (bytesDownloaded * 100L / bytesTotal);
            ((DownloadDialogListener) target).holder.activity.handler.post(new androidx.viewpager2.widget.NextPageRunnable(((DownloadDialogListener) target).holder.activity, percent));
            cursor.close();
            continue;
         } catch (Exception e) {
         }
         break;
      }

      // Reached only when the loop is left by break, which every caught exception leads to.
      Thread.currentThread().interrupt();
   }
   
   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
         case 1:
            // Kinds 0 and 1 do the same work.
            ImageMatchingClickListener2 listener = (ImageMatchingClickListener2)this.target;
            // At the end of the round the options are hidden and the restart button shown;
            // otherwise the next question is loaded.
            if (listener.activity.reachedEnd) {
               listener.activity.hideOptions();
               listener.activity.restartButton.setVisibility(View.VISIBLE);
               return;
            }

            ImageMatchingGameActivity.nextQuestion(listener.activity);
            return;

         case 2:
         case 3:
            LearnWritingClickListener writingListener = (LearnWritingClickListener)this.target;
            // Kinds 2 and 3 hide the definition and reveal the answer input; kinds 4 and 5 below
            // do the same for the word view and answer field.
            writingListener.activity.definitionText.setVisibility(View.GONE);
            writingListener.activity.answerInput.setVisibility(View.VISIBLE);
            return;

         case 4:
         case 5:
            ListeningClickListener listeningListener = (ListeningClickListener)this.target;
            listeningListener.activity.wordView.setVisibility(View.GONE);
            listeningListener.activity.answerField.setVisibility(View.VISIBLE);
            return;

         case 6:
            runDownloadLoop();
            return;

         case 7:
            // Same polling loop as runDownloadLoop, but for an UpdateLessonActivity reached
            // through an OcrDownloadListener, keyed on the listener's language and using the
            // activity's tessdataFiles and tessdataUris arrays.
            while (true) {
               Cursor cursor;
               int bytesDownloaded;
               int bytesTotal;
               updateProgress: {
                  enqueueNext: {
                     try {
                        Thread.sleep(200L);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIds[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIndex]);
                        cursor = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager.query(query);
                        cursor.moveToFirst();
                        bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                           break updateProgress;
                        }

                        ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).progressDialog.dismiss();
                        cursor.close();
                        DownloadManager.Query query2 = new DownloadManager.Query();
                        query2.setFilterById(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIds[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIndex]);
                        Cursor finishedCursor = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager.query(query2);
                        if (!finishedCursor.moveToFirst() || DownloadManager.STATUS_SUCCESSFUL != finishedCursor.getInt(finishedCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                           finishedCursor.close();
                           break enqueueNext;
                        }

                        String path = finishedCursor.getString(finishedCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        finishedCursor.close();
                        File dataDir = new File(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrHelper.dataPath + "/tessdata");
                        if (!dataDir.exists()) {
                           dataDir.mkdirs();
                        }

                        // A failed copy still goes on to the readiness check below
                        try {
                           String countryCode = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getString(R.string.first_country_code);
                           if (((OcrDownloadListener) this.target).language.equals(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getString(R.string.second_language_id))) {
                              countryCode = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getString(R.string.second_country_code);
                           }

                           int languageIndex = Arrays.asList(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).tessdataLanguageCodes).indexOf(((OcrDownloadListener) this.target).language) != -1
                                 ? Arrays.asList(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).tessdataLanguageCodes).indexOf(((OcrDownloadListener) this.target).language)
                                 : Arrays.asList(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).tessdataLanguageCodes).indexOf(((OcrDownloadListener) this.target).language + "-" + countryCode);

                           String[] tessdataFiles = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).tessdataFiles[languageIndex].split(",");
                           try (InputStream input = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getContentResolver().openInputStream(Uri.parse(path));
                                OutputStream os = new FileOutputStream(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrHelper.dataPath + "/tessdata/" + tessdataFiles[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIndex])) {
                              byte[] buffer = new byte[1024];
                              int bytesRead = input.read(buffer);
                              while (bytesRead != -1) {
                                 os.write(buffer, 0, bytesRead);
                                 bytesRead = input.read(buffer);
                              }
                           }
                        } catch (Exception e) {
                        }
                     } catch (Exception e) {
                        break;
                     }

                     try {
                        // When the data is present a setup task is started on the thread pool with
                        // the language as its only argument. There is no return here, so control
                        // goes on to the enqueue step, which advances downloadIndex and ends the
                        // loop only once it reaches downloadCount.
                        if (((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrHelper.hasLanguageData(((OcrDownloadListener) this.target).language)) {
                           ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrSetupTask = new BackgroundTask((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity);
                           ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrSetupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                 new String[]{((OcrDownloadListener) this.target).language});
                        }
                     } catch (Exception e) {
                        break;
                     }
                  }

                  try {
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager = (DownloadManager) ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getSystemService(Context.DOWNLOAD_SERVICE);
                     int indexOfLanguage = Arrays.asList(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).googleLanguageCodes).indexOf(((OcrDownloadListener) this.target).language);
                     String[] downloadUrls = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).tessdataUris[((OcrDownloadListener) this.target).index].split(",");
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIndex++;
                     if (((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIndex >= ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadCount) {
                        return;
                     }

                     // As in kind 6 the UI is updated on the main thread after enqueueing, here
                     // through UpdateLessonProgressRunnable with third argument 0; the progress
                     // post below passes 1.
                     DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrls[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIndex]));
                     request.setTitle(String.format(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getString(R.string.ocr_data_for),
                           ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).googleLanguageNames[indexOfLanguage]));
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIds[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIndex] = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager.enqueue(request);
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).runOnUiThread(new UpdateLessonProgressRunnable(this, indexOfLanguage, 0));
                  } catch (Exception e) {
                     break;
                  }
               }

               try {
                  // Same percent rule as runDownloadLoop: long arithmetic, and a zero total ends
                  // the loop.
                  int percent = (int) (bytesDownloaded * 100L / bytesTotal);
                  ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).handler.post(new UpdateLessonProgressRunnable(this, percent, 1));
                  cursor.close();
                  continue;
               } catch (Exception e) {
               }
               break;
            }

            // Only the break paths reach this; the return inside the enqueue step skips it.
            Thread.currentThread().interrupt();
            return;

         // Scrolls the definitions list to its bottom.
         case 8:
            ((UpdateLessonClickListener)this.target).activity.definitionsScroll.fullScroll(View.FOCUS_DOWN);
            return;

         case 9:
            YourLessonsActivity lessonsActivity = ((LessonLoader)this.target).activity;
            // Moves the search view off the parent's end edge to sit just before img_packages,
            // then shows the packages icon in the freed space; the params are edited in place
            // rather than set again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lessonsActivity.searchView.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.START_OF, R.id.img_packages);
            lessonsActivity.packagesIcon.setVisibility(View.VISIBLE);
            return;

         case 10:
            ArrayList lessons = ((LessonLoader)this.target).activity.lessons;
            YourLessonsActivity activity = ((LessonLoader)this.target).activity;
            // The dialog is considered only for a non-null, empty lesson list; a null list falls
            // to the last branch.
            if (lessons != null && lessons.size() <= 0) {
               // All three must hold: the SHOW_INSTALL_PACKAGE_DIALOG preference (true when
               // unset), a non-blank remote package URL and a valid one. hideInstallPackageDialog
               // runs only after showing; if any check fails on an empty list, nothing changes.
               if (((SharedPreferences) activity.settings.first).getBoolean("SHOW_INSTALL_PACKAGE_DIALOG", true) && !StringUtils.isBlank(AppUtils.getServerUrl(activity, R.string.remote_package_url)) && AppUtils.isValidUrl(AppUtils.getServerUrl(activity, R.string.remote_package_url))) {
                  activity.showInstallPackageDialog();
                  activity.settings.hideInstallPackageDialog();
               }
               return;
            }

            // A non-empty or null list calls hideInstallPackageDialog without showing anything.
            activity.settings.hideInstallPackageDialog();
            return;

         // Kinds 11 and 12 restore the same controls on the target task's owner through different
         // target classes: the download bar and pager are enabled, swiping is allowed again and
         // the progress bar is hidden.
         case 11:
            ((LessonIconDownloader)this.target).task.owner.downloadButtonBar.setEnabled(true);
            ((LessonIconDownloader)this.target).task.owner.packagesPager.setEnabled(true);
            ((LessonIconDownloader)this.target).task.owner.packagesPager.setUserInputEnabled(true);
            ((LessonIconDownloader)this.target).task.owner.progressBar.setVisibility(View.GONE);
            return;

         case 12:
            ((WordMediaSaver)this.target).task.owner.downloadButtonBar.setEnabled(true);
            ((WordMediaSaver)this.target).task.owner.packagesPager.setEnabled(true);
            ((WordMediaSaver)this.target).task.owner.packagesPager.setUserInputEnabled(true);
            ((WordMediaSaver)this.target).task.owner.progressBar.setVisibility(View.GONE);
            return;

         // Resets the pager to scroll state 0 before rebuilding its pages with populate.
         case 13:
            ((SliderPager)this.target).setScrollState(0);
            ((SliderPager)this.target).populate();
            return;

         default:
            // Reschedules the slider's auto-flip: pending callbacks for the view are removed first
            // so only one flip stays queued, then the view itself is posted to run after
            // scrollTimeInMillis.
            SliderView sliderView = (SliderView)this.target;
            Handler handler = sliderView.flippingPagerHandler;
            handler.removeCallbacks(sliderView);
            handler.postDelayed(sliderView, sliderView.scrollTimeInMillis);
      }
   }
}
