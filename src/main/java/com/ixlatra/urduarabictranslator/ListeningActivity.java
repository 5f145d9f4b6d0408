/*
 * Runs a listening drill for one lesson. onCreate loads only the lesson words whose language has a
 * supported text-to-speech engine, shuffles them and takes up to six for a round. The rest stay in
 * remainWords, and the round survives rotation through the saved-state bundle. updateWordView
 * fills in the current word but keeps it hidden, then has speakCurrentWord say it aloud on the
 * matching engine. Answer input, navigation, hints and settings are wired to listener objects
 * built with this activity and an integer code. Lifecycle callbacks pause, resume and release the
 * banner ad, the database and the shared TtsManager.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.TtsReadyCallback;

import com.google.android.gms.ads.AdView;
import com.google.android.material.search.InputTextWatcher;
import com.ixlatra.urduarabictranslator.model.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import callbacks.SpeechStatusCallback;


import app.listeners.ActivityLayoutListener;
import app.listeners.ListeningClickListener;
import app.listeners.ListeningModeListener;
import app.listeners.SpeechProgressListener2;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.database.TranslatorDatabase;

import tts.TtsManager;

import app.util.AppUtils;

/**
 * Fields are public so the listener and callback classes built with this activity can read and
 * change its views and round state directly.
 */
public class ListeningActivity extends TTMABaseActivity {
    public RelativeLayout listeningLayout;
    public LinearLayout contentLayout;
    public TranslatorDatabase database;
    public ImageView speakButton;
    public TextView correctCountView;
    public TextView incorrectCountView;
    public ImageView correctIcon;
    public ImageView mistakeIcon;
    public ImageView hintButton;
    public TextView wordView;
    public TextView showHintView;
    public EditText answerField;
    public LinearLayout dashboardLayout;
    public Button nextButton;
    public ProgressBar progressBar;
    public TextView progressText;
    public LinearLayout focusLayout;
    public TextView correctAnswerView;
    public TextView incorrectAnswerView;
    public Button restartButton;
    public TextView progressView;
    public ImageView settingIcon;
    public BottomSheetDialog settingDialog;
    public Switch termSwitch;
    public Switch definitionSwitch;
    public LinearLayout settingLayout;
    public View backButton;
    public int lessonId;
    public int lessonWordCount;
    public ArrayList allWords;
    public ArrayList<Word> listWords;
    public int listSize;
    public int languageMode;
    /**
     * Passed as the utterance id to speak(): the first constant for the first-language engine, the
     * second for the second-language engine.
     */
    public final String firstUtteranceId = "6875";
    public final String secondUtteranceId = "6876";
    public boolean hintVisible = false;
    public int currentIndex;
    public int correctCount;
    public int incorrectCount;
    public ArrayList<Word> remainWords;
    /**
     * A value of 1 selects the term spoken in fromLanguage; 2 selects the definition spoken in
     * toLanguage. updateWordView treats every value other than 1 as the definition.
     */
    public int speakMode = 1;
    public AdView adView;
    public c_2 adManager = null;
    /**
     * Both flags keep each warning toast to at most once per activity instance, even though
     * speakCurrentWord runs for every word.
     */
    public boolean volumeWarningShown = false;
    public boolean languageWarningShown = false;
    /**
     * The same instance handles the back button; the other click listeners are created inline with
     * their own codes.
     */
    public final ListeningClickListener clickListener = new ListeningClickListener(this, 6);
    public final SpeechProgressListener2 firstListener = new SpeechProgressListener2(this, 0);

    public final SpeechProgressListener2 secondListener = new SpeechProgressListener2(this, 1);

    /**
     * Both ready callbacks go to TtsManager.initialize together with the two progress listeners.
     */
    public final TtsReadyCallback firstReadyCallback = new TtsReadyCallback(10, this);

    public final SpeechStatusCallback secondReadyCallback = new SpeechStatusCallback(15, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening);
        this.contentLayout = (LinearLayout) findViewById(R.id.rl_game_content);
        adManager = new c_2((Activity) this);
        adView = findViewById(R.id.adView);
        listeningLayout = findViewById(R.id.rl_listening);

        // When adManager.y() is true the banner is hidden and also removed from its parent.
        // Otherwise it loads with adManager.n and gets a layout listener.
        if (adManager.y()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
                if (listeningLayout != null) {
                    listeningLayout.removeView(adView);
                }
            }
        } else if (adView != null) {
            adView.loadAd(adManager.n);
            if (adView != null) {
                adView.setAdListener(new ActivityLayoutListener(this, 6));
            }
        }
        database = new TranslatorDatabase(this);
        speakButton = (ImageView) findViewById(R.id.iv_speak);
        correctCountView = (TextView) findViewById(R.id.tv_current_correct);
        incorrectCountView = (TextView) findViewById(R.id.tv_current_mistake);
        hintButton = (ImageView) findViewById(R.id.iv_show_hint);
        correctIcon = (ImageView) findViewById(R.id.iv_correct);
        mistakeIcon = (ImageView) findViewById(R.id.iv_mistake);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.text_view_progress);
        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        focusLayout = (LinearLayout) findViewById(R.id.focusableLayout);
        backButton = findViewById(R.id.img_back);
        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
        backButton.setOnClickListener(clickListener);
        // The TtsManager singleton is set up before the language list is built, because that list
        // reads its per-language support flags.
        TtsManager ttsManager = TtsManager.getInstance();
        ttsManager.initialize(getApplicationContext(), firstListener, secondListener, firstReadyCallback, secondReadyCallback);
        settingDialog = new BottomSheetDialog(this);
        settingDialog.setContentView(R.layout.listening_setting_dialog);
        termSwitch = settingDialog.findViewById(R.id.sw_term);
        definitionSwitch = settingDialog.findViewById(R.id.sw_definition);
        // Each switch gets its own ListeningModeListener code, 0 for the term switch and 1 for the
        // definition switch.
        termSwitch.setOnCheckedChangeListener(new ListeningModeListener(this, 0));
        definitionSwitch.setOnCheckedChangeListener(new ListeningModeListener(this, 1));
        languageMode = 0;
        // With no LESSON_ID extra the lesson id falls back to 0.
        lessonId = getIntent().getIntExtra("LESSON_ID", 0);
        ArrayList<String> languages = new ArrayList<>();

        if (ttsManager.firstLanguageSupported) {
            languages.add(getString(R.string.first_language_id));
        }
        if (ttsManager.secondLanguageSupported) {
            languages.add(getString(R.string.second_language_id));
        }
        allWords = database.getWordsInLessonByLanguages(languages, lessonId);
        if (savedInstanceState == null) {
            remainWords = new ArrayList();
            listWords = new ArrayList();
            // For example, 10 lesson words shuffle into a round of the first 6 and leave 4 in
            // remainWords; with 3 words the round holds all 3 and remainWords ends empty.
            int count = 0;
            remainWords.addAll(allWords);
            Collections.shuffle(remainWords);
            // A round uses at most six randomly picked words
            for (Word remainWord : remainWords) {
                listWords.add(remainWord);
                count++;
                if (count == 6) {
                    break;
                }
            }
            // remove(Object) takes out the first element equal to each picked word, so remainWords
            // keeps only words not in this round.
            for (Object listWord : listWords) {
                remainWords.remove(listWord);
            }
            currentIndex = 0;
            correctCount = 0;
            incorrectCount = 0;
        } else {
            // A default of -1 marks a value missing from the bundle; the check below treats that,
            // or an empty saved round, as a reason to rebuild.
            currentIndex = savedInstanceState.getInt("CURRENT_INDEX", -1);
            correctCount = savedInstanceState.getInt("NUMBER_OF_CORRECT", -1);
            incorrectCount = savedInstanceState.getInt("NUMBER_OF_INCORRECT", -1);
            listWords = savedInstanceState.getParcelableArrayList("LIST_WORDS");
            remainWords = savedInstanceState.getParcelableArrayList("REMAIN_WORDS");
            // Saved state is unusable, start a new round
            if (currentIndex == -1 || incorrectCount == -1 || correctCount == -1 || listWords.size() == 0) {
                remainWords = new ArrayList();
                listWords = new ArrayList();
                int count = 0;
                remainWords.addAll(allWords);
                Collections.shuffle(remainWords);
                for (Word remainWord : remainWords) {
                    listWords.add(remainWord);
                    count++;
                    if (count == 6) {
                        break;
                    }
                }
                for (Object listWord : listWords) {
                    remainWords.remove(listWord);
                }
                currentIndex = 0;
                correctCount = 0;
                incorrectCount = 0;
            }
        }
        // listSize is fixed here from the round just built or restored.
        listSize = listWords.size();
        // The lesson count uses the same language filter as the word list, so it excludes words
        // that could not be spoken.
        lessonWordCount = database.countWordsInLessonByLanguages(languages, lessonId);
        wordView = (TextView) findViewById(R.id.tv_word);
        showHintView = (TextView) findViewById(R.id.tv_show_hint);
        answerField = (EditText) findViewById(R.id.edt_word);
        dashboardLayout = (LinearLayout) findViewById(R.id.ll_dashboard);
        nextButton = (Button) findViewById(R.id.btn_next);
        correctAnswerView = (TextView) findViewById(R.id.tv_correct_answer);
        incorrectAnswerView = (TextView) findViewById(R.id.tv_incorrect_answer);
        restartButton = (Button) findViewById(R.id.btn_restart);
        progressView = (TextView) findViewById(R.id.tv_learning_progress);
        showHintView.setOnClickListener(new ListeningClickListener(this, 7));
        hintButton.setOnClickListener(new ListeningClickListener(this, 0));
        settingIcon.setOnClickListener(new ListeningClickListener(this, 1));
        settingLayout.setOnClickListener(new ListeningClickListener(this, 2));
        answerField.addTextChangedListener(new InputTextWatcher(this, 5));
        nextButton.setOnClickListener(new ListeningClickListener(this, 3));
        restartButton.setOnClickListener(new ListeningClickListener(this, 4));
        speakButton.setOnClickListener(new ListeningClickListener(this, 5));
        // Showing and speaking the first word happens only after every view and listener above is
        // bound, because updateWordView writes to several of them.
        updateWordView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CURRENT_INDEX", currentIndex);
        outState.putInt("NUMBER_OF_CORRECT", correctCount);
        outState.putInt("NUMBER_OF_INCORRECT", incorrectCount);
        outState.putParcelableArrayList("LIST_WORDS", listWords);
        outState.putParcelableArrayList("REMAIN_WORDS", remainWords);
    }

    @Override
    public final void onStop() {
        TtsManager.getInstance();
        TtsManager.stop();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        if (database != null) {
            database.close();
        }
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        if (adView != null) {
            adView.setAdListener(null);
            if (listeningLayout != null) {
                listeningLayout.removeView(adView);
            }
            adView.destroy();
        }
        adManager.l();
        TtsManager.getInstance();
        TtsManager.shutdown();
        super.onDestroy();
    }

    /**
     * Does nothing unless currentIndex is a valid position in a non-empty round.
     */
    public final void updateWordView() {
        if (listWords.size() > 0 && currentIndex >= 0 && currentIndex < listWords.size()) {
            Word currentWord = listWords.get(currentIndex);
            if (speakMode == 1) {
                wordView.setText(currentWord.term);
            } else {
                wordView.setText(currentWord.definition);
            }
            // The word text is set yet hidden while the hint link shows, so the learner hears the
            // word before seeing it.
            wordView.setVisibility(View.GONE);
            showHintView.setVisibility(View.VISIBLE);
            // The indices are shown 1-based, so currentIndex 0 in a round of 6 is formatted with
            // the values 1 and 6.
            String progressStr = String.format(getString(R.string.learning_listening_progress), currentIndex + 1, listWords.size());
            progressView.setText(progressStr);
            // Speech starts only once at least one engine reports ready; before that the word is
            // just prepared on screen.
            if (TtsManager.isFirstLanguageReady() || TtsManager.isSecondLanguageReady()) {
                speakCurrentWord();
            }
            correctCountView.setText(String.valueOf(correctCount));
            incorrectCountView.setText(String.valueOf(incorrectCount));
        }
    }

    /**
     * The spoken word's language picks the engine: the fromLanguage in mode 1 or the toLanguage in
     * mode 2, compared with the two configured language ids.
     */
    public final void speakCurrentWord() {
        if (currentIndex >= 0 && currentIndex < listWords.size()) {
            Word currentWord = listWords.get(currentIndex);
            Locale currentLocale;
            if (speakMode == 1) {
                currentLocale = new Locale(currentWord.fromLanguage);
            } else {
                currentLocale = new Locale(currentWord.toLanguage);
            }
            TextToSpeech tts = null;
            String utteranceId = "";
            // If the mode is neither 1 nor 2, or the language matches neither id, tts stays null
            // and the method returns silently below.
            if ((speakMode == 1 && currentWord.fromLanguage.contentEquals(getResources().getString(R.string.first_language_id))) || (speakMode == 2 && currentWord.toLanguage.contentEquals(getResources().getString(R.string.first_language_id)))) {
                tts = TtsManager.getFirstTts();
                if (!TtsManager.isFirstLanguageReady()) {
                    return;
                }
                utteranceId = firstUtteranceId;
            } else if ((speakMode == 1 && currentWord.fromLanguage.contentEquals(getResources().getString(R.string.second_language_id))) || (speakMode == 2 && currentWord.toLanguage.contentEquals(getResources().getString(R.string.second_language_id)))) {
                tts = TtsManager.getSecondTts();
                if (!TtsManager.isSecondLanguageReady()) {
                    return;
                }
                utteranceId = secondUtteranceId;
            }
            if (tts == null) {
                return;
            }
            // Both an unsupported locale and missing voice data lead to the one-time warning
            // instead of speaking.
            if ((tts.isLanguageAvailable(currentLocale) == TextToSpeech.LANG_NOT_SUPPORTED) || (tts.isLanguageAvailable(currentLocale) == TextToSpeech.LANG_MISSING_DATA)) {
                if (!languageWarningShown) {
                    Toast.makeText(ListeningActivity.this, getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                    languageWarningShown = true;
                }
            } else {
                // The rate is reset to normal on every call before speaking.
                tts.setSpeechRate(1f);
                // With the ringer silent nothing is spoken, and only the first such attempt shows
                // a toast. QUEUE_FLUSH drops any earlier utterance, so repeated taps replay the
                // word instead of queueing it.
                if (!AppUtils.isRingerSilent(this)) {
                    if (speakMode == 1) {
                        tts.speak(currentWord.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                    } else {
                        tts.speak(currentWord.definition, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                    }
                } else if (!volumeWarningShown) {
                    Toast.makeText(ListeningActivity.this, getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                    volumeWarningShown = true;
                }
            }
        }
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Reveals the current word's text only while the dashboard is not visible. It reads the term
     * switch instead of speakMode to choose between term and definition, and leaves the view's
     * visibility unchanged.
     */
    public static void showWordText(ListeningActivity listeningActivity) {
        if (listeningActivity.dashboardLayout.getVisibility() != View.VISIBLE) {
            if (listeningActivity.termSwitch.isChecked()) {
                if (listeningActivity.listWords.size() > 0 && listeningActivity.currentIndex >= 0 && listeningActivity.currentIndex < listeningActivity.listWords.size()) {
                    Word currentWord = listeningActivity.listWords.get(listeningActivity.currentIndex);
                    listeningActivity.wordView.setText(currentWord.term);
                }
            } else if (listeningActivity.listWords.size() > 0 && listeningActivity.currentIndex >= 0 && listeningActivity.currentIndex < listeningActivity.listWords.size()) {
                Word currentWord = listeningActivity.listWords.get(listeningActivity.currentIndex);
                listeningActivity.wordView.setText(currentWord.definition);
            }
        }
    }
}
