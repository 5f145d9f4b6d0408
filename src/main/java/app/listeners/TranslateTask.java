/*
 * Translates a piece of text for CBTranslatorWatcherService over HTTP in the background.
 * onPreExecute shows the service's progress bar, and doInBackground fetches the raw JSON reply
 * into the response field. onPostExecute then hides the bar, joins the translated segments, stores
 * a history row and shows the result in the service's view. Every phase checks that the weakly
 * held service still exists and the task is not cancelled.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.R;

import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public final class TranslateTask extends AsyncTask {

    public InputStream stream = null;
    public String response = "";
    public final CBTranslatorWatcherService service;
    /**
     * These fields are set from the execute arguments in doInBackground and read again in
     * onPostExecute when the history row is written.
     */
    public String sourceText;
    public String sourceLanguage;
    public String targetLanguage;
    public ProgressBar progressBar;
    public final WeakReference serviceRef;

    public TranslateTask(CBTranslatorWatcherService service, CBTranslatorWatcherService weakService) {
        super();
        this.service = service;
        this.serviceRef = new WeakReference(weakService);
    }

    @Override
    public final void onPreExecute() {
        CBTranslatorWatcherService service = (CBTranslatorWatcherService) serviceRef.get();
        if (service != null && !isCancelled()) {
            progressBar = (ProgressBar) service.translationView.findViewById(R.id.pb_cb_translating);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final Object doInBackground(Object[] objs) {
        // Three strings are expected, in order: the source text, the source language code and the
        // target language code.
        String[] args = (String[]) objs;
        sourceText = args[0];
        sourceLanguage = args[1];
        targetLanguage = args[2];

        if (serviceRef.get() != null && !isCancelled()) {
            try {
                // The {1} and {2} placeholders take the language codes, and the text is
                // URL-encoded as UTF-8 and appended after q=.
                String urlString = (
                        AppUtils.getServerUrl(service, R.string.translate_server_url) + "/translate_a/single?client=gtx&sl={1}&tl={2}&dt=t&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=sos&dt=ss&dt=t&otf=1&ssel=0&tsel=0&kc=1&ie=UTF-8&oe=UTF-8&q="
                ).replace("{1}", args[1]).replace("{2}", args[2]);
                URL url = new URL(urlString + URLEncoder.encode(args[0], "UTF-8"));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();
                // Connection failures are swallowed and leave stream null; the reader below then
                // throws, the catch runs, and response keeps its initial empty string.
                stream = urlConnection.getInputStream();
            } catch (Exception ignored) {}

            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 8);

                StringBuilder sb = new StringBuilder();
                String line = null;
                // Each line gets a newline appended, and the joined text is stored in response
                // only after the whole body has been read.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                stream.close();
                response = sb.toString();
            } catch (Exception ignored) {
                try { if (stream != null) stream.close(); } catch (Exception e) {}
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object unused) {
        // An empty or malformed response makes the JSONArray constructor throw, which ends in the
        // not-connected toast.
        if (serviceRef.get() != null && !isCancelled()) {
            progressBar.setVisibility(View.GONE);
            try {
                // The first element of the reply is the list of segments, and each segment's first
                // value is appended: [["Hello ", ...], ["world", ...]] gives "Hello world". An
                // empty-string element stops the loop.
                JSONArray jArray = (new JSONArray(response)).getJSONArray(0);
                JSONArray jArray2;
                StringBuilder translated = new StringBuilder();
                for (int i = 0; i < jArray.length(); i++) {
                    if (!"".equals(jArray.get(i))) {
                        jArray2 = jArray.getJSONArray(i);
                        if (!"".contentEquals(jArray2.getString(0)) && !"null".contentEquals(jArray2.getString(0))) {
                            translated.append(jArray2.getString(0));
                        }
                    } else {
                        break;
                    }
                }
                String transliteration = "";
                try {
                    // The fourth value of the second entry in that list is taken as the
                    // transliteration when it is present and non-empty; any error just leaves it
                    // empty.
                    jArray2 = jArray.getJSONArray(1);
                    if (jArray2.length() > 3 && !"".contentEquals(jArray2.getString(3)) && !"null".contentEquals(jArray2.getString(3))) {
                        transliteration = jArray2.getString(3);
                    }
                } catch (Exception ignored) {}

                // Only a non-empty translation is saved to history, as type 1 with the current
                // time, and shown; otherwise the views stay as they were.
                if (!"".equals(translated.toString())) {
                    service.dbHelper.insertHistoryItem(1, System.currentTimeMillis(), sourceText, translated.toString(), transliteration, sourceLanguage, targetLanguage);
                    service.translationView.findViewById(R.id.edt_service_input).setVisibility(View.VISIBLE);
                    service.translationView.findViewById(R.id.edt_service_result).setVisibility(View.VISIBLE);
                    ((EditText) service.translationView.findViewById(R.id.edt_service_result)).setText(translated.toString());
                }
            } catch (JSONException e) {
                // no translation could be read: the server is down or unreachable
                Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
            }
        }
    }
}
