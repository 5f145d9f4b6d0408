package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.ixlatra.urduarabictranslator.R;

import java.util.Locale;

/**
 * The app's text to speech: one TextToSpeech engine for the first language and one for the second, shared by every
 * screen. A screen calls initialize with its progress listeners and its two "engine ready" callbacks; each callback
 * runs once its engine has started (at once when it has already started).
 */
public final class TtsManager {

    /** Runs when an engine has started and its language is set. */
    public interface ReadyCallback {
        void onReady();
    }

    private static final int ENGINE_NONE = 0;
    private static final int ENGINE_STARTING = 1;
    private static final int ENGINE_READY = 2;
    private static final int ENGINE_FAILED = 3;

    public static final TtsManager instance = new TtsManager();

    public static TextToSpeech firstTts;
    public static TextToSpeech secondTts;

    private static int firstState = ENGINE_NONE;
    private static int secondState = ENGINE_NONE;
    // Counts shutdowns, so that a late start of an engine already shut down is ignored
    private static int generation;

    // Whether the engine can speak its language (its voice data is there)
    public boolean firstLanguageSupported;
    public boolean secondLanguageSupported;

    private ReadyCallback firstReadyCallback;
    private ReadyCallback secondReadyCallback;

    private TtsManager() {
    }

    public static synchronized TtsManager getInstance() {
        return instance;
    }

    public final void initialize(Context context,
                                 UtteranceProgressListener firstListener,
                                 UtteranceProgressListener secondListener,
                                 ReadyCallback firstReady,
                                 ReadyCallback secondReady) {
        synchronized (TtsManager.class) {
            Context appContext = context.getApplicationContext();
            int started = generation;
            firstReadyCallback = firstReady;
            secondReadyCallback = secondReady;
            if (firstState == ENGINE_NONE) {
                firstState = ENGINE_STARTING;
                firstTts = new TextToSpeech(appContext, status -> onEngineInit(true, started, status,
                        languageLocale(appContext, R.string.first_language_id, R.string.first_country_code)));
            }
            if (secondState == ENGINE_NONE) {
                secondState = ENGINE_STARTING;
                secondTts = new TextToSpeech(appContext, status -> onEngineInit(false, started, status,
                        languageLocale(appContext, R.string.second_language_id, R.string.second_country_code)));
            }
            firstTts.setOnUtteranceProgressListener(firstListener);
            secondTts.setOnUtteranceProgressListener(secondListener);
        }
        if (isFirstLanguageReady() && firstReady != null) {
            firstReady.onReady();
        }
        if (isSecondLanguageReady() && secondReady != null) {
            secondReady.onReady();
        }
    }

    private void onEngineInit(boolean first, int started, int status, Locale locale) {
        ReadyCallback callback;
        synchronized (TtsManager.class) {
            if (started != generation) {
                return;
            }
            TextToSpeech tts = first ? firstTts : secondTts;
            boolean ready = status == TextToSpeech.SUCCESS;
            boolean supported = false;
            if (ready) {
                int result = tts.setLanguage(locale);
                supported = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
            }
            if (first) {
                firstState = ready ? ENGINE_READY : ENGINE_FAILED;
                firstLanguageSupported = supported;
                callback = firstReadyCallback;
            } else {
                secondState = ready ? ENGINE_READY : ENGINE_FAILED;
                secondLanguageSupported = supported;
                callback = secondReadyCallback;
            }
        }
        if (status == TextToSpeech.SUCCESS && callback != null) {
            callback.onReady();
        }
    }

    private static Locale languageLocale(Context context, int languageRes, int countryRes) {
        String country = context.getString(countryRes);
        return "".equals(country) ? new Locale(context.getString(languageRes)) : new Locale(context.getString(languageRes), country);
    }

    public static synchronized TextToSpeech getFirstTts() {
        return firstTts;
    }

    public static synchronized TextToSpeech getSecondTts() {
        return secondTts;
    }

    /** Whether the first language's engine has started. */
    public static synchronized boolean isFirstLanguageReady() {
        return firstState == ENGINE_READY;
    }

    /** Whether the second language's engine has started. */
    public static synchronized boolean isSecondLanguageReady() {
        return secondState == ENGINE_READY;
    }

    public static synchronized void stop() {
        if (firstTts != null) {
            firstTts.stop();
        }
        if (secondTts != null) {
            secondTts.stop();
        }
    }

    /** Shuts both engines down; the next initialize starts them again. */
    public static synchronized void shutdown() {
        if (firstTts != null) {
            firstTts.shutdown();
        }
        if (secondTts != null) {
            secondTts.shutdown();
        }
        firstState = ENGINE_NONE;
        secondState = ENGINE_NONE;
        generation++;
        instance.firstLanguageSupported = false;
        instance.secondLanguageSupported = false;
        instance.firstReadyCallback = null;
        instance.secondReadyCallback = null;
    }
}
