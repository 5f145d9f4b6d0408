/*
 * Downloads JSON and applies it to the packages screen in one of two modes. Mode 0 imports a list
 * of lessons and their words into the local database; any other mode fills the screen's package
 * list. doInBackground calls download, which does a GET and keeps the body in response.
 * onPostExecute then calls applyResult, which parses that text on the UI thread. If the download
 * fails, response stays empty, parsing throws JSONException, and the error branch shows a
 * connection toast. In mode 0, checkedStates is shared with the icon and media threads the task
 * starts, and those threads mark slots as their downloads finish.
 */
package app.listeners;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.YourPackagesActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.PackageItem;
import app.tasks.LessonIconDownloader;
import app.runners.DelayedAnimationRunner;

public final class LessonLoadTask extends AsyncTask {
    public final YourPackagesActivity owner;
    public final WeakReference activityRef;
    /**
     * Body stream of the last connection; null if connecting failed.
     */
    public InputStream stream = null;
    /**
     * Whole response body, with each line ending in a newline; stays empty if the download fails.
     */
    public String response = "";
    public final int mode;

    /**
     * Both branches store owner and the weak activity reference. For modes other than 1, stream
     * and response are also reset to the values their declarations already give.
     */
    public LessonLoadTask(YourPackagesActivity owner, YourPackagesActivity activity, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.owner = owner;
            this.activityRef = new WeakReference(activity);
            this.stream = null;
            this.response = "";
        } else {
            this.owner = owner;
            this.activityRef = new WeakReference(activity);
        }
    }

    /**
     * Both mode branches do the same work: a GET on strArr[0] with 10 second connect and read
     * timeouts, then a line-by-line UTF-8 read. No request is made if the activity is gone or
     * destroyed or the task is cancelled.
     */
    public final void download(String... strArr) {
        String url;
        switch (mode) {
            case 0:
                url = strArr[0];
                Activity activity = (Activity) this.activityRef.get();
                if (activity != null && !isCancelled()) {
                    if (activity.isDestroyed()) return;
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.connect();
                    // An exception here is ignored and leaves stream null. The reader below then
                    // throws, and that exception is caught.
                    this.stream = httpURLConnection.getInputStream();
                } catch (Exception ignored) {
                }
                try {
                    // readLine strips line endings, so "\n" is appended to each line. On any read
                    // error the stream is closed if it is open, and response keeps its previous
                    // value.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.stream, "utf-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) break;
                        sb.append(readLine + "\n");
                    }
                    this.stream.close();
                    this.response = sb.toString();
                } catch (Exception ignored) {
                    try { if (this.stream != null) this.stream.close(); } catch (Exception e) {}
                    return;
                }
            }
            break;
        // Same download as mode 0, with the URL read inside the try.
        default:
           
                Activity activity2 = (Activity) this.activityRef.get();
                if (activity2 != null && !isCancelled()) {
                    if (activity2.isDestroyed()) return;
                    try {
                        url = strArr[0];
                        HttpURLConnection httpURLConnection2 = (HttpURLConnection) new URL(url).openConnection();
                        httpURLConnection2.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                        httpURLConnection2.setRequestMethod("GET");
                        httpURLConnection2.setDoInput(true);
                        httpURLConnection2.setConnectTimeout(10000);
                        httpURLConnection2.setReadTimeout(10000);
                        httpURLConnection2.connect();
                        this.stream = httpURLConnection2.getInputStream();
                    } catch (Exception ignored) {
                    }
                    try {
                        BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(this.stream, "utf-8"), 8);
                        StringBuilder sb2 = new StringBuilder();
                        while (true) {
                            String readLine2 = bufferedReader2.readLine();
                            if (readLine2 == null) break;
                            sb2.append(readLine2 + "\n");
                        }
                        this.stream.close();
                        this.response = sb2.toString();
                    } catch (Exception ignored) {
                        try { if (this.stream != null) this.stream.close(); } catch (Exception e) {}
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Runs from onPostExecute on the UI thread and touches the activity only if it still exists,
     * is not destroyed and the task is not cancelled.
     */
    public final void applyResult() {

        switch (mode) {
            case 0:
                Activity activity = (Activity) this.activityRef.get();
                if (activity != null && !isCancelled()) {
                    if (activity.isDestroyed()) return;
                    try {
                        final JSONArray lessons = new JSONArray(this.response);
                        // checkedStates gets one slot per lesson header plus one per word. For
                        // example, lessons with 3 and 2 words give 2 + 5 = 7 slots: lesson 0 at
                        // row 0 with its words at 1 to 3, and lesson 1 at row 4 with its words at
                        // 5 and 6.
                        int rowCount = lessons.length();
                        for (int i = 0; i < lessons.length(); i++) {
                            rowCount += lessons.getJSONObject(i).getJSONArray("words").length();
                        }
                        this.owner.checkedStates = new boolean[rowCount];
                        int lessonIndex = 0;
                        int row = 0;
                        while (lessonIndex < lessons.length()) {
                            JSONObject lessonObject = lessons.getJSONObject(lessonIndex);
                            JSONArray words = lessonObject.getJSONArray("words");
                            String lessonName = lessonObject.getString("lessonName");
                            final String lessonIcon = lessonObject.getString("lessonIcon");
                            
                            // A lesson is looked up by name and inserted only if absent, so
                            // importing the same lesson again reuses its id.
                            Lesson lesson = this.owner.dbHelper.getLessonByName(lessonName);
                            if (lesson == null) {
                                lesson = this.owner.dbHelper.insertLesson(lessonName);
                            }
                            final int lessonId = lesson.lessonId.intValue();
                            // nextRow is the header row of the following lesson, past this
                            // lesson's header and words.
                            int nextRow = row + words.length() + 1;
                            // Header slots start false. WordMediaSaver reports completion only
                            // when every slot is true, so something must later set this one;
                            // LessonIconDownloader is given this row.
                            this.owner.checkedStates[row] = false;

                            new Thread(new LessonIconDownloader(this, lessonIcon, lessonId, row)).start();

                            for (int w = 0; w < words.length(); w++) {
                                JSONObject wordObject = words.getJSONObject(w);
                                String term = wordObject.getString("term");
                                String definition = wordObject.getString("definition");
                                String fromLanguage = wordObject.getString("fromLanguage");
                                String toLanguage = wordObject.getString("toLanguage");
                                String icon = wordObject.getString("icon");
                                String pronunciation = wordObject.getString("pronunciation");

                                // getWordByText must return an object, and a wordId of 0 means the
                                // term is not yet in this lesson. A new word is saved with the
                                // current time and gets a false slot plus a thread that downloads
                                // its icon. An existing word is marked done at once.
                                if (this.owner.dbHelper.getWordByText(lessonId, term).wordId == 0) {
                                    long wordId = this.owner.dbHelper.saveWord(lessonId, 0, term, definition, fromLanguage, toLanguage, new Date().getTime(), pronunciation, null);
                                    this.owner.checkedStates[w + row + 1] = false;
                                    final int position = w + row + 1;
                                    new Thread(new WordMediaSaver(this, icon, wordId, position)).start();
                                } else {
                                    this.owner.checkedStates[w + row + 1] = true;
                                }
                            }

                            // One toast per lesson, shown after its media threads are started and
                            // before they finish.
                            Toast.makeText(activity, String.format(activity.getString(R.string.finish_download_lesson), lessonName), Toast.LENGTH_SHORT).show();
                            lessonIndex++;
                            row = nextRow;
                        }
                    } catch (JSONException ignored) {
                        // the lessons could not be read: the server is down or unreachable
                        this.owner.downloadButtonBar.setEnabled(true);
                        // Lessons and words saved before the malformed entry remain in the
                        // database. The download bar and pager are re-enabled here and the
                        // progress bar is hidden.
                        this.owner.packagesPager.setEnabled(true);
                        this.owner.packagesPager.setUserInputEnabled(true);
                        this.owner.progressBar.setVisibility(android.view.View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:

                Activity activity2 = (Activity) this.activityRef.get();
                if (activity2 != null && !isCancelled()) {
                    if (activity2.isDestroyed()) return;
                    try {
                        // Each package object must have packageName, packageWordCount,
                        // packageRate, imageUrl and packageJson, or JSONException ends the loop.
                        final JSONArray packages = new JSONArray(this.response);
                        YourPackagesActivity yourPackagesActivity = (YourPackagesActivity) activity2;
                        ArrayList pages = yourPackagesActivity.pageList;
                        // The list is cleared before parsing, so a failure partway leaves only the
                        // packages read so far.
                        pages.clear();

                        int i = 0;
                        while (i < packages.length()) {
                            PackageItem packageItem = new PackageItem();
                            JSONObject packageObject = packages.getJSONObject(i);
                            packageItem.name = packageObject.getString("packageName");
                            packageItem.wordCount = packageObject.getInt("packageWordCount");
                            // The rate is read with getInt and then widened to float, so any
                            // fractional part in the JSON is dropped.
                            packageItem.rate = (float) packageObject.getInt("packageRate");
                            packageItem.imageUrl = packageObject.getString("imageUrl");
                            packageItem.packageJson = packageObject.getString("packageJson");
                            pages.add(packageItem);
                            i++;
                        }

                        // onPostExecute already runs on the UI thread, so runOnUiThread runs the
                        // runner at once with code 4.
                        this.owner.runOnUiThread(new DelayedAnimationRunner(this, 4, yourPackagesActivity));
                    } catch (JSONException ignored) {
                        // the package list could not be read: the server is down or unreachable
                        this.owner.progressBar.setVisibility(android.view.View.GONE);
                        Toast.makeText(activity2, activity2.getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The params are copied into a String[], and an element that is not a String makes copyOf
        // throw ArrayStoreException.
        String[] strArr = java.util.Arrays.copyOf(objArr, objArr.length, String[].class);
        switch (mode) {
            case 0:
                download(strArr);
                break;
            default:
                download(strArr);
                break;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0:
                applyResult();
                break;
            default:
                applyResult();
                break;
        }
    }

    @Override
    public final void onPreExecute() {
        // Only checks whether the activity is still usable; no setup happens before the download.
        switch (mode) {
            case 0:
                Activity activity = (Activity) this.activityRef.get();
                if (activity != null && !isCancelled()) {
                    if (activity.isDestroyed()) return;

                }
                break;
            default:
                Activity activity2 = (Activity) this.activityRef.get();
                if (activity2 != null && !isCancelled()) {
                    if (activity2.isDestroyed()) return;

                }
                break;
        }
    }
}
