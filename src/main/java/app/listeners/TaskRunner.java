package app.listeners;

import android.app.DownloadManager;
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
   public final int kind;
   public final Object target;
   
   public TaskRunner(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
   
   private void runDownloadLoop() {
      Object context = this.target;
      
      while (true) {
         Cursor cursor;
         int bytesDownloaded;
         int bytesTotal;
         updateProgress: {
            enqueueNext: {
               try {
                  Thread.sleep(200L);
                  DownloadManager.Query query = new DownloadManager.Query();
                  query.setFilterById(((DownloadDialogListener) context).holder.activity.timestamps[((DownloadDialogListener) context).holder.activity.unusedCounterA]);
                  cursor = ((DownloadDialogListener) context).holder.activity.downloadManager.query(query);
                  cursor.moveToFirst();
                  bytesDownloaded = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                  bytesTotal = cursor.getInt(cursor.getColumnIndex("total_size"));
                  if (cursor.getInt(cursor.getColumnIndex("status")) != 8) {
                     break updateProgress;
                  }

                  ((DownloadDialogListener) context).holder.activity.progressDialog.dismiss();
                  cursor.close();
                  DownloadManager.Query query2 = new DownloadManager.Query();
                  query2.setFilterById(((DownloadDialogListener) context).holder.activity.timestamps[((DownloadDialogListener) context).holder.activity.unusedCounterA]);
                  Cursor finishedCursor = ((DownloadDialogListener) context).holder.activity.downloadManager.query(query2);
                  if (!finishedCursor.moveToFirst() || 8 != finishedCursor.getInt(finishedCursor.getColumnIndex("status"))) {
                     finishedCursor.close();
                     break enqueueNext;
                  }

                  String path = finishedCursor.getString(finishedCursor.getColumnIndex("local_uri"));
                  finishedCursor.close();
                  File dataDir = new File((String) ((DownloadDialogListener) context).holder.activity.tessHelper.dataPath + "/tessdata");
                  if (!dataDir.exists()) dataDir.mkdirs();

                  // A failed copy still goes on to the readiness check below
                  try {
                     String countryCode = ((DownloadDialogListener) context).holder.activity.getString(R.string.first_country_code);
                     if (((DownloadDialogListener) context).holder.activity.fromLanguage.equals(((DownloadDialogListener) context).holder.activity.getResources().getString(R.string.second_language_id))) {
                        countryCode = ((DownloadDialogListener) context).holder.activity.getString(R.string.second_country_code);
                     }

                     int languageIndex = Arrays.asList(((DownloadDialogListener) context).holder.activity.tessdataLanguageCodes).indexOf(((DownloadDialogListener) context).holder.activity.fromLanguage) != -1
                           ? Arrays.asList(((DownloadDialogListener) context).holder.activity.tessdataLanguageCodes).indexOf(((DownloadDialogListener) context).holder.activity.fromLanguage)
                           : Arrays.asList(((DownloadDialogListener) context).holder.activity.tessdataLanguageCodes).indexOf(((DownloadDialogListener) context).holder.activity.fromLanguage + "-" + countryCode);

                     String[] tessdataFiles = ((DownloadDialogListener) context).holder.activity.tessdataFileList[languageIndex].split(",");

                     try (InputStream input = ((DownloadDialogListener) context).holder.activity.getContentResolver().openInputStream(Uri.parse(path));
                          OutputStream os = new FileOutputStream((String) ((DownloadDialogListener) context).holder.activity.tessHelper.dataPath + "/tessdata/" + tessdataFiles[((DownloadDialogListener) context).holder.activity.unusedCounterA])) {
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
                  if (((DownloadDialogListener) context).holder.activity.tessHelper.hasLanguageData(((DownloadDialogListener) context).holder.activity.fromLanguage)) {
                     new Handler(Looper.getMainLooper()).post(new androidx.activity.UiRunnable(14, this));
                     return;
                  }
               } catch (Exception e) {
                  break;
               }
            }

            try {
               ((DownloadDialogListener) context).holder.activity.downloadManager = (DownloadManager) ((DownloadDialogListener) context).holder.activity.getSystemService("download");
               int indexOfLanguage = Arrays.asList(((DownloadDialogListener) context).holder.activity.googleLanguageNames).indexOf(((DownloadDialogListener) context).holder.activity.fromLanguage);
               String[] downloadUrls = ((DownloadDialogListener) context).holder.activity.tessdataLanguageUris[((DownloadDialogListener) context).index].split(",");
               ((DownloadDialogListener) context).holder.activity.unusedCounterA++;
               if (((DownloadDialogListener) context).holder.activity.unusedCounterA >= ((DownloadDialogListener) context).holder.activity.unusedCounterB) {
                  return;
               }

               DownloadManager.Request r = new DownloadManager.Request(Uri.parse(downloadUrls[((DownloadDialogListener) context).holder.activity.unusedCounterA]));
               r.setTitle(String.format(((DownloadDialogListener) context).holder.activity.getString(R.string.ocr_data_for),
                     ((DownloadDialogListener) context).holder.activity.googleLanguageCodes[indexOfLanguage]));
               ((DownloadDialogListener) context).holder.activity.timestamps[((DownloadDialogListener) context).holder.activity.unusedCounterA] = ((DownloadDialogListener) context).holder.activity.downloadManager.enqueue(r);
               ((DownloadDialogListener) context).holder.activity.runOnUiThread(new androidx.viewpager2.widget.NextPageRunnable(this, indexOfLanguage, 11));
            } catch (Exception e) {
               break;
            }
         }

         try {
            int percent = (int) (bytesDownloaded * 100L / bytesTotal);
            ((DownloadDialogListener) context).holder.activity.handler.post(new androidx.viewpager2.widget.NextPageRunnable(((DownloadDialogListener) context).holder.activity, percent));
            cursor.close();
            continue;
         } catch (Exception e) {
         }
         break;
      }

      Thread.currentThread().interrupt();
   }
   
   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
         case 1:
            ImageMatchingClickListener2 listener = (ImageMatchingClickListener2)this.target;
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
            while (true) {
               Cursor cursor;
               int bytesDownloaded;
               int bytesTotal;
               updateProgress: {
                  enqueueNext: {
                     try {
                        Thread.sleep(200L);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIds[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingCounter]);
                        cursor = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager.query(query);
                        cursor.moveToFirst();
                        bytesDownloaded = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                        bytesTotal = cursor.getInt(cursor.getColumnIndex("total_size"));
                        if (cursor.getInt(cursor.getColumnIndex("status")) != 8) {
                           break updateProgress;
                        }

                        ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).progressDialog.dismiss();
                        cursor.close();
                        DownloadManager.Query query2 = new DownloadManager.Query();
                        query2.setFilterById(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIds[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingCounter]);
                        Cursor finishedCursor = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager.query(query2);
                        if (!finishedCursor.moveToFirst() || 8 != finishedCursor.getInt(finishedCursor.getColumnIndex("status"))) {
                           finishedCursor.close();
                           break enqueueNext;
                        }

                        String mUri = finishedCursor.getString(finishedCursor.getColumnIndex("local_uri"));
                        finishedCursor.close();
                        File mFile = new File((String) ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrHelper.dataPath + "/tessdata");
                        if (!mFile.exists()) {
                           mFile.mkdirs();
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
                           try (InputStream mInputStream = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getContentResolver().openInputStream(Uri.parse(mUri));
                                OutputStream mOutputStream = new FileOutputStream((String) ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrHelper.dataPath + "/tessdata/" + tessdataFiles[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingCounter])) {
                              byte[] buffer = new byte[1024];
                              int bytesRead = mInputStream.read(buffer);
                              while (bytesRead != -1) {
                                 mOutputStream.write(buffer, 0, bytesRead);
                                 bytesRead = mInputStream.read(buffer);
                              }
                           }
                        } catch (Exception e) {
                        }
                     } catch (Exception e) {
                        break;
                     }

                     try {
                        if (((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrHelper.hasLanguageData(((OcrDownloadListener) this.target).language)) {
                           ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrDownloadTask = new BackgroundTask((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity);
                           ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).ocrDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                 new String[]{((OcrDownloadListener) this.target).language});
                        }
                     } catch (Exception e) {
                        break;
                     }
                  }

                  try {
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager = (DownloadManager) ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getSystemService("download");
                     int indexOfLanguage = Arrays.asList(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).googleLanguageNames).indexOf(((OcrDownloadListener) this.target).language);
                     String[] downloadUrls = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).tessdataUris[((OcrDownloadListener) this.target).index].split(",");
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingCounter++;
                     if (((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingCounter >= ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingFlag) {
                        return;
                     }

                     DownloadManager.Request r = new DownloadManager.Request(Uri.parse(downloadUrls[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingCounter]));
                     r.setTitle(String.format(((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).getString(R.string.ocr_data_for),
                           ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).googleLanguageCodes[indexOfLanguage]));
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadIds[((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).pendingCounter] = ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).downloadManager.enqueue(r);
                     ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).runOnUiThread(new UpdateLessonProgressRunnable(this, indexOfLanguage, 0));
                  } catch (Exception e) {
                     break;
                  }
               }

               try {
                  int percent = (int) (bytesDownloaded * 100L / bytesTotal);
                  ((UpdateLessonActivity) ((OcrDownloadListener) this.target).activity).handler.post(new UpdateLessonProgressRunnable(this, percent, 1));
                  cursor.close();
                  continue;
               } catch (Exception e) {
               }
               break;
            }

            Thread.currentThread().interrupt();
            return;

         case 8:
            ((UpdateLessonClickListener)this.target).activity.definitionsScroll.fullScroll(View.FOCUS_DOWN);
            return;

         case 9:
            YourLessonsActivity lessonsActivity = ((LessonLoader)this.target).activity;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lessonsActivity.searchView.getLayoutParams();
            params.removeRule(21);
            params.addRule(16, R.id.img_packages);
            lessonsActivity.packagesIcon.setVisibility(View.VISIBLE);
            return;

         case 10:
            ArrayList lessons = ((LessonLoader)this.target).activity.lessons;
            YourLessonsActivity activity = ((LessonLoader)this.target).activity;
            if (lessons != null && lessons.size() <= 0) {
               if (((SharedPreferences) activity.settingsStore.first).getBoolean("SHOW_INSTALL_PACKAGE_DIALOG", true) && !StringUtils.isBlank(AppUtils.getServerUrl(activity, R.string.remote_package_url)) && AppUtils.isValidUrl(AppUtils.getServerUrl(activity, R.string.remote_package_url))) {
                  activity.showInstallPackageDialog();
                  activity.settingsStore.hideInstallPackageDialog();
               }
               return;
            }

            activity.settingsStore.hideInstallPackageDialog();
            return;

         case 11:
            ((LessonLoadTask)((LessonIconDownloader)this.target).task).owner.downloadButtonBar.setEnabled(true);
            ((LessonLoadTask)((LessonIconDownloader)this.target).task).owner.packagesPager.setEnabled(true);
            ((LessonLoadTask)((LessonIconDownloader)this.target).task).owner.packagesPager.setUserInputEnabled(true);
            ((LessonLoadTask)((LessonIconDownloader)this.target).task).owner.progressBar.setVisibility(View.GONE);
            return;

         case 12:
            ((WordMediaSaver)this.target).task.owner.downloadButtonBar.setEnabled(true);
            ((WordMediaSaver)this.target).task.owner.packagesPager.setEnabled(true);
            ((WordMediaSaver)this.target).task.owner.packagesPager.setUserInputEnabled(true);
            ((WordMediaSaver)this.target).task.owner.progressBar.setVisibility(View.GONE);
            return;

         case 13:
            ((SliderPager)this.target).setScrollState(0);
            ((SliderPager)this.target).populate();
            return;

         default:
            SliderView sliderView = (SliderView)this.target;
            Handler handler = sliderView.flippingPagerHandler;
            handler.removeCallbacks(sliderView);
            handler.postDelayed(sliderView, sliderView.scrollTimeInMillis);
      }
   }
}
