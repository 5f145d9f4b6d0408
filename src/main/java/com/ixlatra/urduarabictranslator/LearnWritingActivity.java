/*
 * Runs a writing drill over one lesson's words. onCreate loads the lesson from TranslatorDatabase,
 * shuffles it and deals a round of up to six words into currentWords, leaving the rest in
 * remainingWords. showCurrentWord shows the current word's prompt with its answer hidden and, when
 * a suitable text-to-speech engine is ready, reads the prompt aloud. Clicks on back, next,
 * restart, hint and speak, text changes and the language toggle go to listener objects built with
 * this activity, and showDashboard swaps the game view for the round's score. The round, index and
 * counters survive recreation through onSaveInstanceState, and the speech engines are shut in
 * onStop and started again in onResume.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.EngineReadyCallback;
import com.google.android.material.search.InputTextWatcher;
import com.ixlatra.urduarabictranslator.model.Word;

import callbacks.SpeechStatusCallback;
import app.database.TranslatorDatabase;
import app.listeners.ActivityLayoutListener;
import app.listeners.LearnWritingClickListener;
import app.listeners.LearnWritingLanguageListener;
import app.listeners.TtsProgressListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;


import tts.TtsManager;

public class LearnWritingActivity extends TTMABaseActivity {

    public TranslatorDatabase database;
    /**
     * Word count of the whole lesson from countWordsInLesson; showDashboard compares answeredCount
     * against it to decide when every word has been answered.
     */
    public int totalWords;

    public int lessonId;

    /**
     * All words of the lesson as loaded; each fresh deal copies it into remainingWords before
     * shuffling.
     */
    public ArrayList lessonWords;
    /**
     * The round being played; currentIndex points into it, and it is saved to the bundle as
     * LIST_WORDS.
     */
    public ArrayList currentWords;
    /**
     * Lesson words not dealt into the current round, saved as REMAIN_WORDS.
     */
    public ArrayList remainingWords;
    public int currentIndex;
    /**
     * Size of the round, fixed in onCreate; showDashboard adds it to answeredCount when a round
     * ends.
     */
    public int roundSize;

    public int correctCount;
    public int incorrectCount;
    /**
     * Words answered in finished rounds, summed in showDashboard; it is 0 on a fresh start but
     * restored from the bundle on recreation.
     */
    public int answeredCount;

    public TextView wordText;
    public TextView definitionText;
    public TextView showHintText;
    public EditText answerInput;

    public LinearLayout gameContent;
    public LinearLayout dashboard;

    public Button nextButton;
    public Button restartButton;

    public TextView progressText;
    public ProgressBar progressBar;
    public TextView progressPercentText;

    public TextView correctAnswerText;
    public TextView incorrectAnswerText;

    public ImageView showHintIcon;

    public ImageView speakIcon;

    public TextView currentCorrectText;
    public TextView currentMistakeText;

    public ImageView correctIcon;
    public ImageView mistakeIcon;

    public c_2 adHelper = null;
    public AdView adView;

    public RelativeLayout rootLayout;

    public View backView;

    public boolean mistakeCounted = false;

    public MaterialButtonToggleGroup languageGroup;
    public MaterialButton firstLanguageButton;
    public MaterialButton secondLanguageButton;
    /**
     * When true, the word's definition is the prompt and its term the hidden answer; false swaps
     * them. The constructor starts it as true.
     */
    public boolean isFirstLanguageQuestion;

    /**
     * Tags for speak calls; showCurrentWord picks one from the spoken language and the question
     * direction.
     */
    public final String firstUtteranceId = "6873";
    public final String secondUtteranceId = "6874";

    /**
     * These flags keep the silent-ringer and unsupported-language toasts to one showing each per
     * activity instance.
     */
    public boolean volumeWarningShown;
    public boolean languageWarningShown;
    public final LearnWritingClickListener backClickListener = new LearnWritingClickListener(this, 3);
    public final TtsProgressListener firstListener = new TtsProgressListener(this, 0);
    public final TtsProgressListener secondListener = new TtsProgressListener(this, 1);
    public final SpeechStatusCallback firstReadyCallback = new SpeechStatusCallback(14, this);
    public final EngineReadyCallback secondReadyCallback = new EngineReadyCallback(5, this);

    public LearnWritingActivity() {
        this.isFirstLanguageQuestion = true;
        this.volumeWarningShown = false;
        this.languageWarningShown = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learn_writing);
        gameContent = findViewById(R.id.rl_game_content);

        // The ad view is loaded only when adHelper.y() returns false; otherwise it is hidden and
        // taken out of the layout.
        adHelper = new c_2((Activity) this);

        adView = findViewById(R.id.adView);
        rootLayout = findViewById(R.id.rl_learn_writing);

        if (adHelper.y()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
                if (rootLayout != null) {
                    rootLayout.removeView(adView);
                }
            }
        } else if (adView != null) {
            adView.loadAd(adHelper.n);
            if (adView != null) {
                adView.setAdListener(new ActivityLayoutListener(this, 4));
            }
        }

        database = new TranslatorDatabase(getApplicationContext());


        speakIcon = findViewById(R.id.iv_speak);
        currentCorrectText = findViewById(R.id.tv_current_correct);
        currentMistakeText = findViewById(R.id.tv_current_mistake);
        showHintIcon = findViewById(R.id.iv_show_hint);
        correctIcon = findViewById(R.id.iv_correct);
        mistakeIcon = findViewById(R.id.iv_mistake);

        progressBar = findViewById(R.id.progress_bar);
        progressPercentText = findViewById(R.id.text_view_progress);

        languageGroup = findViewById(R.id.languageGroup);
        firstLanguageButton = findViewById(R.id.firstLanguageOption);
        secondLanguageButton = findViewById(R.id.secondLanguageOption);

        backView = findViewById(R.id.img_back);
        backView.setOnClickListener(backClickListener);

        // Highlight the toggle for the current direction; on a new instance this is always the
        // first button, since the constructor sets the flag to true.
        if (isFirstLanguageQuestion) {
            styleLanguageButton(firstLanguageButton, true);
            styleLanguageButton(secondLanguageButton, false);
        } else {
            styleLanguageButton(firstLanguageButton, false);
            styleLanguageButton(secondLanguageButton, true);
        }

        Intent intent = getIntent();
        // Lesson 1 is used when the launching intent carries no LESSON_ID.
        lessonId = intent.getIntExtra("LESSON_ID", 1);

        answeredCount = 0;

        lessonWords = database.getWordsInLesson(lessonId);

        wordText = findViewById(R.id.tv_word);
        definitionText = findViewById(R.id.tv_definition);
        showHintText = findViewById(R.id.tv_show_hint);
        answerInput = findViewById(R.id.edt_definition);
        dashboard = findViewById(R.id.ll_dashboard);
        nextButton = findViewById(R.id.btn_next);

        correctAnswerText = findViewById(R.id.tv_correct_answer);
        incorrectAnswerText = findViewById(R.id.tv_incorrect_answer);

        restartButton = findViewById(R.id.btn_restart);
        progressText = findViewById(R.id.tv_learning_progress);

        // A fresh launch deals a new round; a recreated activity reuses the saved round unless its
        // saved state is incomplete.
        if (savedInstanceState == null) {
            remainingWords = new ArrayList();
            currentWords = new ArrayList();

            remainingWords.addAll(lessonWords);
            Collections.shuffle(remainingWords);

            // Take up to six shuffled words for this round
            int index = 0;
            for (Object word : remainingWords) {
                currentWords.add(word);
                index++;

                if (index == 6) {
                    break;
                }
            }
            // Drop the dealt words from remainingWords so the round and the leftover pool don't
            // overlap; a 14-word lesson leaves 8 remaining.
            for (Object currentWord : currentWords) {
                remainingWords.remove(currentWord);
            }

            currentIndex = 0;
            correctCount = 0;
            incorrectCount = 0;
        } else {
            // The -1 defaults mark a key that was never saved, so the check below can tell a
            // missing value from a real 0.
            currentIndex = savedInstanceState.getInt("CURRENT_INDEX", -1);
            answeredCount = savedInstanceState.getInt("ANSWERED_COUNT", 0);
            correctCount = savedInstanceState.getInt("NUMBER_OF_CORRECT", -1);
            incorrectCount = savedInstanceState.getInt("NUMBER_OF_INCORRECT", -1);
            currentWords = savedInstanceState.getParcelableArrayList("LIST_WORDS");
            remainingWords = savedInstanceState.getParcelableArrayList("REMAIN_WORDS");
            // Any missing counter or an empty saved round falls back to the same fresh deal as a
            // new launch.
            if (currentIndex == -1 || incorrectCount == -1 || correctCount == -1
                    || currentWords.size() == 0) {
                remainingWords = new ArrayList();
                currentWords = new ArrayList();

                remainingWords.addAll(lessonWords);
                Collections.shuffle(remainingWords);

                int index = 0;
                for (Object word : remainingWords) {
                    currentWords.add(word);
                    index++;

                    if (index == 6) {
                        break;
                    }
                }
                for (Object currentWord : currentWords) {
                    remainingWords.remove(currentWord);
                }

                currentIndex = 0;
                correctCount = 0;
                incorrectCount = 0;
            }
        }
        // Set from whatever round was dealt or restored, e.g. 4 for a four-word lesson.
        roundSize = currentWords.size();
        totalWords = database.countWordsInLesson(lessonId);

        showHintText.setOnClickListener(new LearnWritingClickListener(this, 4));

        showHintIcon.setOnClickListener(new LearnWritingClickListener(this, 5));

        answerInput.addTextChangedListener(new InputTextWatcher(this, 4));

        nextButton.setOnClickListener(new LearnWritingClickListener(this, 0));

        restartButton.setOnClickListener(new LearnWritingClickListener(this, 1));

        speakIcon.setOnClickListener(new LearnWritingClickListener(this, 2));

        languageGroup.addOnButtonCheckedListener(new LearnWritingLanguageListener(this));

        // The engines are initialized with both progress listeners and both ready callbacks just
        // before the first word is shown, so showCurrentWord may find neither engine ready yet and
        // then says nothing.
        final TtsManager ttsManager = TtsManager.instance;
        ttsManager.initialize(getApplicationContext(), firstListener, secondListener, firstReadyCallback, secondReadyCallback);
        showCurrentWord();
    }

    /**
     * Shows currentWords[currentIndex] with its answer hidden behind the hint, updates the step
     * counter and score, and tries to speak the prompt. Callers must keep currentIndex within the
     * round; an empty round leaves the screen untouched.
     */
    public final void showCurrentWord() {
        if (currentWords.size() > 0) {
            Word currentWord = (Word) currentWords.get(currentIndex);
            wordText.setText(isFirstLanguageQuestion ? currentWord.definition : currentWord.term);
            definitionText.setText(isFirstLanguageQuestion ? currentWord.term : currentWord.definition);
            definitionText.setVisibility(View.GONE);
            showHintText.setVisibility(View.VISIBLE);
            // The counter is one-based: index 0 in a six-word round reads as 1 of 6.
            progressText.setText(String.format(getString(R.string.learning_writing_progress), currentIndex + 1, currentWords.size()));

            if (TtsManager.isFirstLanguageReady() || TtsManager.isSecondLanguageReady()) {
                // The prompt's language is toLanguage when the definition is shown and
                // fromLanguage otherwise, and its code selects the engine below.
                final String spokenLanguage = isFirstLanguageQuestion ? currentWord.toLanguage : currentWord.fromLanguage;
                final Locale locale = new Locale(spokenLanguage);
                TextToSpeech currentTts;
                String utteranceId = "";
                // A code equal to first_language_id uses the first engine, one equal to
                // second_language_id uses the second, and anything else speaks nothing. In both
                // matched branches the engine is dropped unless the second language is ready for a
                // first-language question, or the first language is ready for the other direction.
                if (spokenLanguage.contentEquals(getResources().getString(R.string.first_language_id))) {
                    currentTts = TtsManager.getFirstTts();
                    // Trace: a first-language question whose prompt is in the first language uses
                    // the first engine, tagged with secondUtteranceId.
                    utteranceId = isFirstLanguageQuestion ? secondUtteranceId : firstUtteranceId;
                    if (isFirstLanguageQuestion && !TtsManager.isSecondLanguageReady()
                            || !isFirstLanguageQuestion && !TtsManager.isFirstLanguageReady()) {
                        currentTts = null;
                    }
                } else if (spokenLanguage.contentEquals(getResources().getString(R.string.second_language_id))) {
                    currentTts = TtsManager.getSecondTts();
                    utteranceId = isFirstLanguageQuestion ? firstUtteranceId : secondUtteranceId;
                    if (isFirstLanguageQuestion && !TtsManager.isSecondLanguageReady()
                            || !isFirstLanguageQuestion && !TtsManager.isFirstLanguageReady()) {
                        currentTts = null;
                    }
                } else {
                    currentTts = null;
                }

                if (currentTts != null) {
                    // Missing data and an unsupported language both count as unusable, and either
                    // leads to the one-time warning instead of speech.
                    if (currentTts.isLanguageAvailable(locale) != TextToSpeech.LANG_MISSING_DATA
                            && currentTts.isLanguageAvailable(locale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                        currentTts.setSpeechRate(1.0f);

                        // With the ringer silent the word is not spoken, and the user is told
                        // once.
                        if (AppUtils.isRingerSilent(this)) {
                            if (!volumeWarningShown) {
                                Toast.makeText(this, getString(R.string.volume_is_off),
                                        Toast.LENGTH_SHORT).show();
                                volumeWarningShown = true;
                            }
                        } else {
                            // QUEUE_FLUSH drops anything still queued, so moving on quickly
                            // doesn't pile up earlier prompts.
                            currentTts.speak(isFirstLanguageQuestion ? currentWord.definition
                                    : currentWord.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                        }
                    } else {
                        if (!languageWarningShown) {
                            Toast.makeText(this, getString(R.string.language_not_supported),
                                    Toast.LENGTH_SHORT).show();
                            languageWarningShown = true;
                        }
                    }
                }
            }
            currentCorrectText.setText(String.valueOf(correctCount));
            currentMistakeText.setText(String.valueOf(incorrectCount));
        }
    }

    /**
     * Ends a round: hides the game, shows the correct and incorrect counts, adds the round to
     * answeredCount, shows a percentage and hides the keyboard.
     */
    public static void showDashboard(LearnWritingActivity activity) {
        activity.gameContent.setVisibility(View.GONE);
        activity.dashboard.setVisibility(View.VISIBLE);

        activity.correctAnswerText.setText(String.format(activity.getString(R.string.correct_answer_count),
                activity.correctCount));

        activity.incorrectAnswerText.setText(String.format(activity.getString(R.string.incorrect_answer_count),
                activity.incorrectCount));

        // For example, answeredCount 6 plus a roundSize of 6 gives 12; if the lesson has 12 words,
        // the restart button replaces Next.
        activity.answeredCount += activity.roundSize;
        if (activity.answeredCount == activity.totalWords) {
            activity.nextButton.setVisibility(View.GONE);
            activity.restartButton.setVisibility(View.VISIBLE);
        }

        activity.showHintText.setVisibility(View.GONE);
        activity.showHintIcon.setVisibility(View.GONE);
        activity.correctIcon.setVisibility(View.GONE);
        activity.mistakeIcon.setVisibility(View.GONE);
        activity.currentCorrectText.setVisibility(View.GONE);
        activity.currentMistakeText.setVisibility(View.GONE);

        // Percent of correct answers: 4 correct and 2 wrong gives 400.0 / 6 = 66.6, cast to 66.
        // With no answers the division is 0.0 / 0, which is NaN and casts to 0.
        final int currentProgress = (int) ((activity.correctCount * 100.0) / (activity.correctCount +
                activity.incorrectCount));
        activity.progressBar.setProgress(currentProgress);
        activity.progressPercentText.setText(String.format("%d %%", currentProgress));

        // Focus is cleared first; the keyboard is hidden only if some view still holds focus to
        // supply a window token.
        activity.answerInput.clearFocus();
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A selected button gets the primary background with white text, and an unselected one gets
     * the reverse.
     */
    public final void styleLanguageButton(MaterialButton button, boolean isSelected) {
        if (!isSelected) {
            button.setBackgroundColor(getResources().getColor(R.color.white));
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            button.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public final void onDestroy() {

        // The database is closed, and the ad view is detached from its listener and layout before
        // it is destroyed; the speech engines are then shut down.
        if (database != null) {
            database.close();
        }
        if (adView != null) {
            adView.setAdListener(null);
            if (rootLayout != null) {
                rootLayout.removeView(adView);
            }
            adView.destroy();
        }
        adHelper.l();
        TtsManager.shutdown();
        super.onDestroy();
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
        // the engines were shut down in onStop: start them again
        TtsManager.instance.initialize(getApplicationContext(), firstListener, secondListener, firstReadyCallback, secondReadyCallback);
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("CURRENT_INDEX", currentIndex);
        outState.putInt("NUMBER_OF_CORRECT", correctCount);
        outState.putInt("NUMBER_OF_INCORRECT", incorrectCount);
        outState.putInt("ANSWERED_COUNT", answeredCount);
        outState.putParcelableArrayList("LIST_WORDS", currentWords);
        outState.putParcelableArrayList("REMAIN_WORDS", remainingWords);
    }

    @Override
    public final void onStop() {
        // Speech is halted and both engines released whenever the screen stops being visible.
        TtsManager.stop();
        TtsManager.stop();
        TtsManager.shutdown();
        super.onStop();
    }
}
