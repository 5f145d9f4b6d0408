/*
 * Keeps the Tesseract data folder under the app's files directory and maps a language to its row
 * in the resource arrays. That row index is shared by the language-code list and the tessdata file
 * list. hasLanguageData checks whether the row's files are all present. process joins the row's
 * traineddata names and initialises the engine with them, so the files must be downloaded before
 * process is called.
 */
package ocr;

import android.content.Context;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.ixlatra.urduarabictranslator.R;

import java.io.File;
import java.util.Arrays;

/**
 * Holds the Tesseract engine and knows where its language data lives: <dataPath>/tessdata/<tessdata_file_list[i]>.
 */
public class OcrEngineHolder {
    public final Context context;
    public final String dataPath;
    /**
     * Created on the first process call and reused after that.
     */
    public TessBaseAPI tessApi;

    public OcrEngineHolder(Context context) {
        this.context = context;
        this.dataPath = new File(context.getFilesDir(), "tesseract").getPath();
    }

    /** Row of the language in tessdata_array_language_codes ("ur" or "ur-PK"), or -1. */
    public final int languageIndex(String language) {
        // Uses the first country code unless the language is the second language id.
        String countryCode = context.getString(R.string.first_country_code);
        if (context.getString(R.string.second_language_id).equals(language)) {
            countryCode = context.getString(R.string.second_country_code);
        }
        String[] codes = context.getResources().getStringArray(R.array.tessdata_array_language_codes);
        int index = Arrays.asList(codes).indexOf(language);
        // Tries an exact match first, then the language with its country code added; -1 when
        // neither is listed.
        return index != -1 ? index : Arrays.asList(codes).indexOf(language + "-" + countryCode);
    }

    /** Whether every tessdata file of the language has been downloaded. */
    public final boolean hasLanguageData(String language) {
        int index = languageIndex(language);
        if (index == -1) {
            return false;
        }
        for (String file : context.getResources().getStringArray(R.array.tessdata_file_list)[index].split(",")) {
            // Each entry is trimmed, so spaces after the commas in the resource are allowed; any
            // missing file means false.
            if (!new File(dataPath + "/tessdata/" + file.trim()).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Sets Tesseract up for the language with the downloaded data. */
    public final void process(String language) throws Exception {
        int index = languageIndex(language);
        if (index == -1) {
            throw new IllegalArgumentException("No OCR data for " + language);
        }
        StringBuilder tessLanguages = new StringBuilder();
        // Non-traineddata entries are skipped. For example, "a.traineddata, b.traineddata, c.cube"
        // gives "a+b", which asks Tesseract to load both models.
        for (String file : context.getResources().getStringArray(R.array.tessdata_file_list)[index].split(",")) {
            if (file.trim().endsWith(".traineddata")) {
                if (tessLanguages.length() > 0) {
                    tessLanguages.append('+');
                }
                tessLanguages.append(file.trim().replace(".traineddata", ""));
            }
        }
        if (tessApi == null) {
            tessApi = new TessBaseAPI();
        }
        // A false result from init is turned into an exception, so callers can rely on a
        // successful return meaning the engine is ready.
        if (!tessApi.init(dataPath, tessLanguages.toString())) {
            throw new IllegalStateException("Tesseract could not load " + tessLanguages);
        }
    }
}
