/*
 * Runs one of two lesson-data jobs, chosen by the task number. Task 0 fetches the remote package
 * address and posts TaskRunner 9 to the UI thread only when the body parses as a non-empty JSON
 * array; any failure ends that job quietly. Every other task imports bundled sample lessons. A
 * JSON asset creates or reuses lessons and words and records which archive entry names belong to
 * each. A zip asset is then streamed, and each matching entry is copied to a new file whose name
 * is stored in the database. The import ends by marking sample data installed, clearing
 * activity.paused, refreshing the list and posting TaskRunner 10.
 */
package app.listeners;

import android.widget.Toast;

import app.util.AppUtils;
import app.util.StringUtils;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LessonLoader implements Runnable {
    /**
     * Selects the job in run: 0 for the remote check, any other value for the sample import.
     */
    public final int task;

    /**
     * Provides the context, assets, settings, dbHelper and the paused flag that run reads and
     * writes.
     */
    public final YourLessonsActivity activity;

    public LessonLoader(YourLessonsActivity activity, int task) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (task) {
            case 0:
                // The URL resource is validated before any connection is opened. An invalid or
                // empty value skips the check without posting anything.
                if (AppUtils.isValidUrl(AppUtils.getServerUrl(activity, R.string.remote_package_url))) {
                    String urlStr = AppUtils.getServerUrl(activity, R.string.remote_package_url);
                    if (!StringUtils.isEmpty(urlStr)) {
                        try {
                            URL url = new URL(urlStr);
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                            con.setRequestMethod("GET");
                            con.setDoInput(true);
                            // Connect and read timeouts of 10000 ms each limit how long the
                            // running thread can block on a slow server.
                            con.setConnectTimeout(10000);
                            con.setReadTimeout(10000);
                            con.connect();

                            InputStream in = con.getInputStream();
                            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"), 8);
                            StringBuilder stringBuilder = new StringBuilder();

                            String line = null;
                            // Each line gets a trailing newline, so the text passed to JSONArray
                            // keeps its line breaks.
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append(line + "\n");
                            }
                            in.close();

                            String preSampleJson = stringBuilder.toString();
                            // An empty body, a body that is not a JSON array, or an empty array
                            // all return before TaskRunner 9 is posted. The parsed array is used
                            // only for this check.
                            if (StringUtils.isEmpty(preSampleJson)) {
                                return;
                            }

                            try {
                                JSONArray lessons = new JSONArray(preSampleJson);
                                if (lessons.length() == 0) {
                                    return;
                                }
                            } catch (JSONException e) {
                                return;
                            }

                            // Reached only with a non-empty array; the task receives this loader
                            // and code 9. Exceptions from opening the URL, connecting or reading
                            // are swallowed by the outer catch.
                            activity.runOnUiThread(new TaskRunner(9, this));
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;


                default:


                    // Set for the whole import; each of the finishing branches below clears it.
                    activity.paused = true;

                    String presampleLocalJsonFile = activity.getString(R.string.presample_local_json_file);
                    // A blank asset name, or an asset that reads as null, skips the import but
                    // still marks sample data installed and refreshes the list.
                    if ("".equals(presampleLocalJsonFile)) {
                        activity.settings.setSampleDataInstalled();
                        activity.paused = false;
                        activity.refreshLessonList();
                    } else {
                        String presampleLocalJsonFileContents = AppUtils.readAssetAsString(activity, presampleLocalJsonFile);
                        if (presampleLocalJsonFileContents == null) {
                            activity.settings.setSampleDataInstalled();
                            activity.paused = false;
                            activity.refreshLessonList();
                        } else {
                            // Keys are archive entry names: a lesson's lessonIcon as given, and
                            // for a word the lesson name, a slash and its icon. The values are
                            // database ids, used once the zip is scanned.
                            Map<String, Integer> lessonIdLookup = new HashMap<>();
                            Map<String, Long> wordIdLookup = new HashMap<>();
                            try {
                                JSONArray lessons = new JSONArray(presampleLocalJsonFileContents);
                                for (int i = 0; i < lessons.length(); i++) {
                                    JSONObject lessonJson = lessons.getJSONObject(i);
                                    String lessonName = lessonJson.getString("lessonName");
                                    String lessonIcon = lessonJson.getString("lessonIcon");
                                    // Lessons are matched by name, so running the import again
                                    // reuses an existing lesson instead of inserting a second one.
                                    // In both branches the icon key maps to the lesson id; if two
                                    // lessons share an icon string, the later lesson's id wins.
                                    Lesson dbLesson = activity.dbHelper.getLessonByName(lessonName);
                                    int lessonId;
                                    if (dbLesson == null) {
                                        dbLesson = activity.dbHelper.insertLesson(lessonName);
                                        lessonIdLookup.put(lessonIcon, dbLesson.lessonId);
                                        lessonId = dbLesson.lessonId;
                                    } else {
                                        lessonIdLookup.put(lessonIcon, dbLesson.lessonId);
                                        lessonId = dbLesson.lessonId;
                                    }
                                    JSONArray wordsJson = lessonJson.getJSONArray("words");
                                    for (int j = 0; j < wordsJson.length(); j++) {
                                        JSONObject word = wordsJson.getJSONObject(j);
                                        String term = word.getString("term");
                                        String definition = word.getString("definition");
                                        String fromLanguage = word.getString("fromLanguage");
                                        String toLanguage = word.getString("toLanguage");
                                        // Example: lesson "Animals" with word icon "cat.png" gives
                                        // the key "Animals/cat.png", which must equal the zip
                                        // entry's full name to be picked up.
                                        String wordIcon = lessonName + "/" + word.getString("icon");
                                        String pronunciation = word.getString("pronunciation");

                                        // A wordId of 0 is treated as no such term in this lesson,
                                        // so only new terms are saved. An existing term keeps its
                                        // id and can still receive an image from the archive.
                                        int existingWordId = activity.dbHelper.getWordByText(lessonId, term).wordId;
                                        if (existingWordId == 0) {
                                            // saveWord receives the current time in epoch
                                            // milliseconds and returns the new row id, which is
                                            // stored in the lookup.
                                            long wordId = activity.dbHelper.saveWord(lessonId, 0, term, definition, fromLanguage, toLanguage, new Date().getTime(), pronunciation, null);
                                            wordIdLookup.put(wordIcon, wordId);
                                        } else {
                                            wordIdLookup.put(wordIcon, (long) existingWordId);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                            }

                            // A malformed lesson or a missing field stops the JSON loop at that
                            // point. Lessons and words read before it keep their lookup entries
                            // and still get images from the archive.
                            String presampleLocalDataFile = activity.getString(R.string.presample_local_data_file);
                            if ("".equals(presampleLocalDataFile)) {
                                activity.settings.setSampleDataInstalled();
                                activity.paused = false;
                                activity.refreshLessonList();
                            } else {
                                // Entries are read in archive order. Directories are skipped, and
                                // an entry whose name is in neither lookup is passed over without
                                // copying its bytes.
                                try (ZipInputStream zis = new ZipInputStream(activity.getAssets().open(presampleLocalDataFile))) {
                                    ZipEntry entry = zis.getNextEntry();
                                    while (entry != null) {
                                        if (entry.isDirectory()) {
                                            entry = zis.getNextEntry();
                                            continue;
                                        }
                                        if (lessonIdLookup.containsKey(entry.getName())) {
                                            int lessonId = -1;
                                            if ((lessonIdLookup.get(entry.getName())) != null) {
                                                lessonId = lessonIdLookup.get(entry.getName());
                                            }
                                            // A random UUID names the copy, and a new one is drawn
                                            // until the name is unused in the app's files
                                            // directory, so no existing file is overwritten.
                                            String lessonImageFileName = UUID.randomUUID().toString();
                                            File newFile = new File(activity.getFilesDir() + "/" + lessonImageFileName);
                                            while (newFile.exists()) {
                                                lessonImageFileName = UUID.randomUUID().toString();
                                                newFile = new File(activity.getFilesDir() + "/" + lessonImageFileName);
                                            }
                                            try (FileOutputStream fos = new FileOutputStream(newFile)) {
                                                byte[] buffer = new byte[16384];
                                                try {
                                                    int len;
                                                    // read returns -1 at the end of the current entry,
                                                    // not of the whole archive, so only this entry's
                                                    // bytes pass through the 16384-byte buffer.
                                                    while ((len = zis.read(buffer)) != -1) {
                                                        fos.write(buffer, 0, len);
                                                    }
                                                } catch (IOException e) {
                                                    // A write failure, such as a full disk, shows the
                                                    // low-storage toast, and the code goes on to the
                                                    // database update.
                                                    Toast.makeText(activity, activity.getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Only the generated file name is stored, not its full
                                            // path under getFilesDir.
                                            activity.dbHelper.updateLessonIcon(lessonId, lessonImageFileName);
                                            zis.closeEntry();
                                        }
                                        if (wordIdLookup.containsKey(entry.getName())) {
                                            long wordId = wordIdLookup.get(entry.getName());
                                            String wordImageFileName = UUID.randomUUID().toString();
                                            File newFile = new File(activity.getFilesDir() + "/" + wordImageFileName);
                                            while (newFile.exists()) {
                                                wordImageFileName = UUID.randomUUID().toString();
                                                newFile = new File(activity.getFilesDir() + "/" + wordImageFileName);
                                            }
                                            try (FileOutputStream fos = new FileOutputStream(newFile)) {
                                                byte[] buffer = new byte[16384];
                                                try {
                                                    int len;
                                                    while ((len = zis.read(buffer)) != -1) {
                                                        fos.write(buffer, 0, len);
                                                    }
                                                } catch (IOException e) {
                                                    Toast.makeText(activity, activity.getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            activity.dbHelper.updateWordImage((int) wordId, wordImageFileName);
                                            zis.closeEntry();
                                        }
                                        entry = zis.getNextEntry();
                                    }
                                    zis.close();
                                } catch (IOException e) {
                                    // an unreadable archive still finishes the import
                                }
                                // Reached both after a complete scan and after an IOException
                                // while opening or reading the archive.
                                activity.settings.setSampleDataInstalled();
                                activity.paused = false;
                                activity.refreshLessonList();
                            }
                        }
                    }
                    // Comes after all the finishing branches of the import, so TaskRunner 10 is
                    // posted even when nothing was imported.
                    activity.runOnUiThread(new TaskRunner(10, this));
        }
    }
}
