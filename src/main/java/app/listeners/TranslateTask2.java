/*
 * Fetches a translation over HTTP on a background thread and shows it either on MainActivity (mode
 * 0) or on a DefinitionItemView (mode 1); the constructor used fixes the mode. AsyncTask drives
 * the order: onPreExecute shows progress, doInBackground calls fetchTranslation, which stores the
 * raw reply in response, and onPostExecute calls applyResult to parse that JSON. The request text
 * and languages are kept in fields because applyResult needs them for the history record. Each
 * stage checks the weakly held target and isCancelled again before touching it.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import app.util.AppUtils;
import tts.TtsManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class TranslateTask2 extends AsyncTask {
    /**
     * 0 for MainActivity and 1 for DefinitionItemView; set by the constructor and never changed.
     */
    public final int mode;
    /**
     * Strong reference to the target. Mode 1 reads selectedItem, context and resources through it,
     * while the liveness checks go through viewRef.
     */
    public final KeyEvent.Callback view;
    /**
     * Weak reference used for the null, cancelled and destroyed checks, so a closed screen is left
     * alone.
     */
    public final WeakReference viewRef;
    public String text;
    public String sourceLang;
    public String targetLang;
    /**
     * Stays null when the connection fails; the read step then throws and its catch leaves
     * response unchanged.
     */
    public InputStream inputStream = null;
    /**
     * Starts empty, so a failed fetch leaves "", which applyResult cannot parse as JSON.
     */
    public String response = "";

    /**
     * Both constructors take two references to the target: the first is held strongly in view and
     * the second weakly in viewRef.
     */
    public TranslateTask2(MainActivity activity, MainActivity weakActivity) {
        super();
        mode = 0;
        view = activity;
        viewRef = new WeakReference(weakActivity);
    }

    public TranslateTask2(DefinitionItemView itemView, DefinitionItemView weakItemView) {
        super();
        mode = 1;
        view = itemView;
        viewRef = new WeakReference(weakItemView);
    }

    /**
     * Expects args as text, source code and target code. Opens a GET with 10-second connect and
     * read timeouts, then reads the whole body into response line by line, adding "\n" after each
     * line. Any failure is swallowed and response keeps its earlier value.
     */
    public final void fetchTranslation(String... args) {
        switch (mode) {
            case 0:
                text = args[0];
                sourceLang = args[1];
                targetLang = args[2];
                MainActivity mainActivity = (MainActivity) viewRef.get();
                // Skips the network call if the activity is gone or destroyed, or if the task was
                // cancelled.
                if (mainActivity == null || isCancelled() || mainActivity.isDestroyed()) {
                    return;
                }
                try {
                    // The server base comes from a string resource. {1} and {2} become the source
                    // and target codes, and only the text is URL-encoded. For example, args ("good
                    // day", "ur", "ar") give sl=ur, tl=ar and q=good+day.
                    String url = AppUtils.getServerUrl(mainActivity, R.string.translate_server_url) + "/translate_a/single?client=gtx&sl={1}&tl={2}&dt=t&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=sos&dt=ss&dt=t&otf=1&ssel=0&tsel=0&kc=1&ie=UTF-8&oe=UTF-8&q=".replace("{1}", args[1]).replace("{2}", args[2]) + URLEncoder.encode(args[0], "UTF-8");
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                } catch (Exception ignored) {
                }
                try {
                    // A null inputStream makes InputStreamReader throw, which lands in the catch
                    // below.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            inputStream.close();
                            response = stringBuilder.toString();
                            // Every path in case 0 ends in a return, so control never falls
                            // through into the default branch.
                            return;
                        }
                        stringBuilder.append(line + "\n");
                    }
                } catch (Exception ignored) {
                    try { if (inputStream != null) inputStream.close(); } catch (Exception e) {}
                    return;
                }
            // Mode 1 repeats the same fetch using the view's context, with only the null and
            // cancelled checks.
            default:
                text = args[0];
                sourceLang = args[1];
                targetLang = args[2];
                DefinitionItemView definitionItemView = (DefinitionItemView) viewRef.get();
                if (definitionItemView == null || isCancelled()) {
                    return;
                }
                try {
                    String url = AppUtils.getServerUrl(definitionItemView.getContext(), R.string.translate_server_url) + "/translate_a/single?client=gtx&sl={1}&tl={2}&dt=t&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=sos&dt=ss&dt=t&otf=1&ssel=0&tsel=0&kc=1&ie=UTF-8&oe=UTF-8&q=".replace("{1}", args[1]).replace("{2}", args[2]) + URLEncoder.encode(args[0], "UTF-8");
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                } catch (Exception ignored) {
                }
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            inputStream.close();
                            response = stringBuilder.toString();
                            return;
                        }
                        stringBuilder.append(line + "\n");
                    }
                } catch (Exception ignored) {
                    try { if (inputStream != null) inputStream.close(); } catch (Exception e) {}
                    return;
                }
        }
    }

    /**
     * Runs on the main thread after the fetch. Parses response as a JSON array whose first element
     * holds the translated segments. The first string of each segment is appended unless it is
     * empty or "null" (a JSON null reads as "null"), and the loop stops at the end or at an
     * element equal to "". Mode 0 updates MainActivity and records history; mode 1 fills the
     * suggestion list.
     */
    public final void applyResult() {
        // Upper limit on the number of suggestion rows the list is sized for.
        int rows = 3;
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) viewRef.get();
                // The checks repeat because the activity may have closed, or the task been
                // cancelled, while the request ran.
                if (mainActivity == null || isCancelled() || mainActivity.isDestroyed()) {
                    return;
                }
                // The busy state set in onPreExecute is cleared before parsing, so the controls
                // come back even when parsing fails.
                mainActivity.translatingProgressBar.setVisibility(View.GONE);
                mainActivity.resultImage.setEnabled(true);
                mainActivity.rotateImage.setEnabled(true);
                JSONArray sentences = null;
                try {
                    // An empty or malformed response throws JSONException here and goes to the
                    // toast below. For example, a first element of [["Good ",...],["morning",...]]
                    // yields "Good morning".
                    sentences = new JSONArray(response).getJSONArray(0);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < sentences.length() && !"".equals(sentences.get(i)); i++) {
                        JSONArray segment = sentences.getJSONArray(i);
                        if (!"".contentEquals(segment.getString(0)) && !"null".contentEquals(segment.getString(0))) {
                            stringBuilder.append(segment.getString(0));
                        }
                    }
                    String transliteration = "";
                    try {
                        // The transliteration is read from index 3 of the second segment when that
                        // index exists and is neither empty nor "null"; any error leaves it empty.
                        JSONArray sourceInfo = sentences.getJSONArray(1);
                        if (sourceInfo.length() > 3 && !"".contentEquals(sourceInfo.getString(3)) && !"null".contentEquals(sourceInfo.getString(3))) {
                            transliteration = sourceInfo.getString(3);
                        }
                    } catch (Exception ignored) {
                    }
                    // The copy, share and favourite buttons appear only when the result is not
                    // blank.
                    if (!"".equals(stringBuilder.toString().trim()) && !mainActivity.isDestroyed()) {
                        mainActivity.copyImage.setVisibility(View.VISIBLE);
                        mainActivity.shareImage.setVisibility(View.VISIBLE);
                        mainActivity.favoriteImage.setVisibility(View.VISIBLE);
                        // The speak button is shown when the target is the first language and its
                        // TTS is ready and supports it. Otherwise the second language's readiness
                        // and support decide.
                        boolean isFirstLanguage = mainActivity.toLanguage.equals(mainActivity.firstLanguageId);
                        boolean shown = false;
                        if (isFirstLanguage && TtsManager.isFirstLanguageReady()) {
                            synchronized (TtsManager.class) {
                            }
                            TtsManager instance = TtsManager.instance;
                            TtsManager.getInstance();
                            if (instance.firstLanguageSupported) {
                                mainActivity.speakResultImage.setVisibility(View.VISIBLE);
                                shown = true;
                            }
                        }
                        if (!shown && TtsManager.isSecondLanguageReady()) {
                            TtsManager.getInstance();
                            TtsManager instance = TtsManager.instance;
                            TtsManager.getInstance();
                            if (instance.secondLanguageSupported) {
                                mainActivity.speakResultImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The result text and the history row (type 1, current time, original text,
                    // translation, transliteration and both codes) are written only if the task
                    // was not cancelled. An empty translation is still stored.
                    if (!isCancelled() && !mainActivity.isDestroyed()) {
                        mainActivity.setResultText(stringBuilder.toString());
                        mainActivity.dbHelper.insertHistoryItem(1, System.currentTimeMillis(), text, stringBuilder.toString(), transliteration, sourceLang, targetLang);
                    }
                } catch (JSONException ignored) {
                    // no translation could be read: the server is down or unreachable
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                }
                return;
            default:
                // Mode 1 parses the same layout with no viewRef check first and writes the
                // pronunciation onto the strong view's selectedItem. A JSONException here is
                // ignored, so nothing is shown.
                try {
                    JSONArray root = new JSONArray(response);
                    JSONArray entries = root.getJSONArray(0);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Collects the joined translation first, then the dictionary terms.
                    ArrayList suggestions = new ArrayList();
                    for (int i = 0; i < entries.length() && !"".equals(entries.get(i)); i++) {
                        JSONArray segment = entries.getJSONArray(i);
                        if (!"".contentEquals(segment.getString(0)) && !"null".contentEquals(segment.getString(0))) {
                            stringBuilder.append(segment.getString(0));
                        }
                    }
                    String transliteration = "";
                    try {
                        JSONArray sourceInfo = entries.getJSONArray(1);
                        transliteration = (sourceInfo.length() > 3 && !"".contentEquals(sourceInfo.getString(3)) && !"null".contentEquals(sourceInfo.getString(3))) ? sourceInfo.getString(3) : "";
                    } catch (Exception ignored) {
                    }
                    ((DefinitionItemView) view).selectedItem.pronunciation = transliteration;
                    if (!"".equals(stringBuilder.toString())) {
                        suggestions.add(stringBuilder.toString());
                    }
                    // A second top-level element holds dictionary entries, and index 1 of each
                    // entry is a list of terms. Terms are trimmed and added only if non-empty and
                    // not already present. A malformed entry stops the scan but keeps the terms
                    // already added.
                    if (root.length() > 1) {
                        try {
                            JSONArray dictionary = root.getJSONArray(1);
                            for (int i = 0; i < dictionary.length(); i++) {
                                JSONArray terms = dictionary.getJSONArray(i).getJSONArray(1);
                                for (int j = 0; j < terms.length(); j++) {
                                    String term = terms.getString(j);
                                    if (!"".contentEquals(term.trim()) && !suggestions.contains(term.trim())) {
                                        suggestions.add(term.trim());
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    DefinitionItemView definitionView = (DefinitionItemView) viewRef.get();
                    // The list is shown only if the view is still alive, the task is not cancelled
                    // and there is at least one suggestion.
                    if (definitionView != null && !isCancelled() && suggestions.size() > 0) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter(((DefinitionItemView) view).getContext(), R.layout.suggest_words_item, suggestions);
                        definitionView.suggestList.setAdapter(arrayAdapter);
                        definitionView.suggestList.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = definitionView.suggestList.getLayoutParams();
                        // Height is min(3, count) rows times the row height: 5 suggestions give 3
                        // rows and 2 give 2.
                        if (3 > suggestions.size()) {
                            rows = suggestions.size();
                        }
                        layoutParams.height = rows * ((DefinitionItemView) view).getResources().getDimensionPixelSize(R.dimen.item_suggest_word_height);
                        // Item clicks go to ListItemClickListener with this task, kind 2 and the
                        // suggestion list.
                        definitionView.suggestList.setOnItemClickListener(new androidx.appcompat.app.ListItemClickListener(this, 2, suggestions));
                    }
                } catch (JSONException ignored) {
                }
        }
    }

    /**
     * Both modes run fetchTranslation with params as the three strings. The returned value is
     * always null; the data travels through response instead.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                fetchTranslation((String[]) params);
                return null;
            default:
                fetchTranslation((String[]) params);
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object unused) {
        switch (mode) {
            case 0:
                applyResult();
                return;
            default:
                applyResult();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) viewRef.get();
                if (mainActivity == null || isCancelled() || mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.translatingProgressBar.setVisibility(View.VISIBLE);
                mainActivity.resultImage.setEnabled(false);
                mainActivity.rotateImage.setEnabled(false);
                return;
            default:
                return;
        }
    }
}
