/*
 * Runs a flashcard session over one lesson's words that are not yet memorized. onCreate loads the
 * list, either from the database or from a saved bundle, wires the views to numbered listener
 * objects and starts both speech engines; updateCard then draws the card at currentIndex and may
 * speak it. The words list, currentIndex and the two counters are shared state: the listeners,
 * loadWords and the finish dialog read and change them, and the instance-state methods save and
 * restore them. The lifecycle methods stop speech on pause, shut the engines on stop and start
 * them again on resume.
 */
package com.ixlatra.urduarabictranslator;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.material.internal.EngineReadyCallback;
import com.ixlatra.urduarabictranslator.model.Word;

import callbacks.SpeechStatusCallback;
import app.database.TranslatorDatabase;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.dispatch.DispatchHolder;
import app.listeners.ActivityLayoutListener;
import app.listeners.MemoryCardClickListener;
import app.listeners.MemoryCardSpeechListener;
import app.listeners.MemoryResetListener;
import app.listeners.NavigationGestureListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;


import tts.TtsManager;

public class MemoryCardActivity extends TTMABaseActivity {
    /**
     * Flip animators: one rotates a face out and the other rotates the opposite face in, so each
     * needs a target before it starts.
     */
    public AnimatorSet outAnimator;
    public AnimatorSet inAnimator;
    public View cardFront;
    public View cardBack;
    public ImageView speakNormalButton;
    public ImageView speakSlowButton;
    public TextView wordText;
    public TextView definitionText;
    public TextView positionText;
    public TextView knownCountText;
    public TextView notKnownCountText;
    public View imgBack;
    public SeekBar progressBar;
    public ImageView helpButton;
    public Button helpOkButton;
    public BottomSheetDialog helpDialog;
    public FrameLayout cardContainer;
    public ImageView shuffleButton;

    /**
     * Cards of the current session; currentIndex must stay within 0..size-1 whenever this list is
     * not empty.
     */
    public ArrayList<Word> words;
    public TranslatorDatabase wordDatabase;
    public int currentIndex = 0;
    public boolean isFlipped = false;
    public int lessonId;
    /**
     * Tallies for this pass only; loadWords resets both to zero and they survive rotation through
     * the saved bundle.
     */
    public int knownCount = 0;
    public int notKnownCount = 0;

    public DispatchHolder settings;
    /**
     * Passed to speak() so a progress listener can tell which of the two engines produced the
     * utterance.
     */
    public final String firstUtteranceId = "6871";
    public final String secondUtteranceId = "6872";

    public RelativeLayout memoryCardLayout;
    public AdView adView;
    public LinearLayout mainContent;

    public c_2 adsHelper = null;

    /**
     * Each warning toast appears at most once per activity instance, however many cards are
     * spoken.
     */
    public boolean volumeWarningShown = false;
    public boolean languageWarningShown = false;

    public final MemoryCardClickListener backClickListener = new MemoryCardClickListener(this, 5);

    /**
     * Static so listener objects can call it with the activity. The engine is picked by comparing
     * the card's fromLanguage with the two language-id resources. If that engine is not ready, or
     * fromLanguage matches neither id, nothing is spoken.
     */
    public static void speakCurrentWord(MemoryCardActivity activity, float speechRate) {
        Word card = activity.words.get(activity.currentIndex);
        String utteranceId = "";

        TextToSpeech currentTts = null;
        Locale locale = new Locale(card.fromLanguage);
        if (card.fromLanguage.contentEquals(activity.getResources().getString(R.string.first_language_id))) {
            currentTts = TtsManager.getFirstTts();
            if (!TtsManager.isFirstLanguageReady()) return;
            utteranceId = activity.firstUtteranceId;
        } else if (card.fromLanguage.contentEquals(activity.getResources().getString(R.string.second_language_id))) {
            currentTts = TtsManager.getSecondTts();
            if (!TtsManager.isSecondLanguageReady()) return;
            utteranceId = activity.secondUtteranceId;
        }

        if (currentTts != null) {
            // A missing or unsupported locale only triggers the one-time toast and nothing is
            // spoken; any other availability result falls through to speaking.
            if (currentTts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || currentTts.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                if (!activity.languageWarningShown) {
                    Toast.makeText(activity, activity.getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                    activity.languageWarningShown = true;
                }
            } else {
                // The rate is set on the shared engine before each utterance, because the engine
                // keeps the last rate set on it.
                currentTts.setSpeechRate(speechRate);
                
                // Check if device volume is off
                if (AppUtils.isRingerSilent(activity)) {
                    if (!activity.volumeWarningShown) {
                        Toast.makeText(activity, activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                        activity.volumeWarningShown = true;
                    }
                } else {
                    // QUEUE_FLUSH drops any utterance still playing, so repeated taps never queue
                    // up copies of the word.
                    currentTts.speak(card.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_card);
        mainContent = findViewById(R.id.main_content);

        adsHelper = new c_2((Activity) this);
        adView = findViewById(R.id.adView);
        memoryCardLayout = findViewById(R.id.rl_memory_card);

        // When y() is true the ad view is hidden and detached from its parent layout; otherwise it
        // loads the request held in n.
        boolean isRemoveAds = adsHelper.y();
        if (isRemoveAds) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
                if (memoryCardLayout != null) memoryCardLayout.removeView(adView);
            }
        } else {
            if (adView != null) {
                adView.loadAd(adsHelper.n);
                adView.setAdListener(new ActivityLayoutListener(this, 8));
            }
        }

        helpDialog = new BottomSheetDialog(this);
        helpDialog.setContentView(R.layout.memory_card_help_dialog);

        // The OK button lives inside the bottom sheet's layout, so it is looked up on the dialog
        // and not on the activity.
        helpOkButton = helpDialog.findViewById(R.id.btn_ok);
        wordText = findViewById(R.id.word);
        definitionText = findViewById(R.id.definition);
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
        cardFront = findViewById(R.id.card_front);
        cardBack = findViewById(R.id.card_back);
        positionText = findViewById(R.id.tv_current_item);
        progressBar = findViewById(R.id.sb_current_item);
        cardContainer = findViewById(R.id.fl_card);
        speakSlowButton = findViewById(R.id.iv_speak_slow);
        speakNormalButton = findViewById(R.id.iv_speak_normal);
        imgBack = findViewById(R.id.img_back);
        knownCountText = findViewById(R.id.tv_known_word);
        notKnownCountText = findViewById(R.id.tv_not_known_word);
        helpButton = findViewById(R.id.iv_help);
        shuffleButton = findViewById(R.id.iv_shuffle);

        imgBack.setOnClickListener(backClickListener);

        settings = new DispatchHolder(this);

        // Defaults to 0 when the caller passes no lesson id.
        lessonId = getIntent().getIntExtra("LESSON_ID", 0);
        wordDatabase = new TranslatorDatabase(getApplicationContext());

        currentIndex = 0;
        // After a rotation or process restore, the list and tallies come from the bundle rather
        // than a fresh query, so the order chosen by a shuffle is kept.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("CURRENT_INDEX", 0);
            words = savedInstanceState.getParcelableArrayList("MEMORY_CARD_DATAS");
            knownCount = savedInstanceState.getInt("KNOWN_WORD_COUNT");
            notKnownCount = savedInstanceState.getInt("NOT_KNOWN_WORD_COUNT");

            knownCountText.setText(String.format(getString(R.string.learning_memory_card_mark_known), knownCount));
            notKnownCountText.setText(String.format(getString(R.string.learning_memory_card_mark_keep_learning), notKnownCount));
        } else {
            words = wordDatabase.getUnmemorizedWords(lessonId);
        }

        // The WORD extra only chooses the starting card on a fresh start. The first card whose
        // term matches wins; with no match, or an empty list, the index stays 0.
        String word = getIntent().getStringExtra("WORD");
        for (int i = 0; i < words.size(); i++) {
            if (savedInstanceState == null && word != null && words.get(i).term.contentEquals(word)) {
                currentIndex = i;
                break;
            }
        }

        // A large camera distance keeps the 3D flip from distorting or clipping; on a density-2.0
        // screen this gives 16000.
        float cameraDistance = getResources().getDisplayMetrics().density * 8000;
        cardFront.setCameraDistance(cameraDistance);
        cardBack.setCameraDistance(cameraDistance);

        // Running both animators at once sets the faces to match isFlipped without user action.
        // When it is false, the back rotates out and the front rotates in, so the word side shows.
        if (isFlipped) {
            outAnimator.setTarget(cardFront);
            inAnimator.setTarget(cardBack);
            outAnimator.start();
            inAnimator.start();
        } else {
            outAnimator.setTarget(cardBack);
            inAnimator.setTarget(cardFront);
            outAnimator.start();
            inAnimator.start();
        }

        // The bar is 1-based, like the label: index 2 of 10 cards shows progress 3 and the text
        // "3/10".
        progressBar.setProgress(currentIndex + 1);
        progressBar.setMax(words.size());

        // On an empty list the label is left as it is; updateCard below clears the word and
        // definition texts instead.
        if (words.size() > 0) {
            String currentPosition = String.format("%d/%d", (currentIndex + 1), words.size());
            positionText.setText(currentPosition);
        }

        wordText.setOnClickListener(new MemoryCardClickListener(this, 6));

        definitionText.setOnClickListener(new MemoryCardClickListener(this, 7));

        // Swipes on the card area are handled by the gesture listener, which drives the moves
        // between cards.
        cardContainer.setOnTouchListener(new NavigationGestureListener(this, this, 2));

        speakNormalButton.setOnClickListener(new MemoryCardClickListener(this, 0));
        speakSlowButton.setOnClickListener(new MemoryCardClickListener(this, 1));
        helpButton.setOnClickListener(new MemoryCardClickListener(this, 2));
        helpOkButton.setOnClickListener(new MemoryCardClickListener(this, 3));
        shuffleButton.setOnClickListener(new MemoryCardClickListener(this, 4));

        // Initialization is done while holding the TtsManager class lock, the same lock the
        // lifecycle methods take around stop and shutdown.
        synchronized (TtsManager.class) {
            TtsManager.instance.initialize(
                getApplicationContext(),
                firstListener,
                secondListener,
                firstReadyCallback,
                secondReadyCallback
            );
        }
        
        // Drawn last, after the list, index and engines are set up. Auto-speak only happens if an
        // engine already reports ready.
        updateCard();
    }

    /**
     * These are field initializers, so they are built when the instance is constructed, before
     * onCreate uses them, even though they appear below it.
     */
    public final MemoryCardSpeechListener firstListener = new MemoryCardSpeechListener(this, 0);

    public final MemoryCardSpeechListener secondListener = new MemoryCardSpeechListener(this, 1);

    public final SpeechStatusCallback firstReadyCallback = new SpeechStatusCallback(16, this);

    public final EngineReadyCallback secondReadyCallback = new EngineReadyCallback(7, this);

    /**
     * Shown once a pass ends, or when no unmemorized words remain. Touching outside does not
     * dismiss it, so the user must pick continue or reset.
     */
    public final void showFinishDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.start_memory_card_dialog, viewGroup, false);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        Button btnContinue = dialogView.findViewById(R.id.btn_continue);
        // Continue is hidden when every card was marked known, e.g. 10 known of 10 words, leaving
        // only reset.
        if(knownCount == words.size()){
            btnContinue.setVisibility(View.GONE);
        }
        Button btnReset = dialogView.findViewById(R.id.btn_reset);
        TextView congratulation = dialogView.findViewById(R.id.tv_congratulation);

        // Fills the message with the known count and the total, e.g. 7 and 10.
        String text = String.format(getString(R.string.finish_learning_memory_card), knownCount, words.size());
        congratulation.setText(text);

        btnContinue.setOnClickListener(new MemoryResetListener(this, alertDialog, 0));

        btnReset.setOnClickListener(new MemoryResetListener(this, alertDialog, 1));
    }

    /**
     * Re-queries the lesson, so any word marked memorized since the last load drops out. With
     * words left, it restarts at the first card. With none, the label shows "0/0" and the finish
     * dialog opens again.
     */
    public static void loadWords(MemoryCardActivity activity) {
        activity.words = activity.wordDatabase.getUnmemorizedWords(activity.lessonId);
        activity.knownCount = 0;
        activity.notKnownCount = 0;
        if(activity.words.size() > 0){
            activity.currentIndex = 0;

            activity.progressBar.setProgress(activity.currentIndex + 1);
            activity.progressBar.setMax(activity.words.size());

            String currentPosition = String.format("%d/%d", (activity.currentIndex + 1), activity.words.size());
            activity.positionText.setText(currentPosition);
        } else {
            activity.positionText.setText("0/0");
            activity.showFinishDialog();
        }
        activity.knownCountText.setText(String.format(activity.getString(R.string.learning_memory_card_mark_known), activity.knownCount));
        activity.notKnownCountText.setText(String.format(activity.getString(R.string.learning_memory_card_mark_keep_learning), activity.notKnownCount));

        // The counter labels are refreshed before updateCard, which also clears the card texts
        // when the list is empty.
        activity.updateCard();
    }

    @Override
    public final void onDestroy() {
        // Dismissed before the window goes away, so the bottom sheet is not left attached to a
        // destroyed activity.
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }

        if (wordDatabase != null){
            wordDatabase.close();
        }

        // The listener is cleared and the view detached before destroy(), so no ad callback
        // reaches this activity after it is gone.
        if (adView != null) {
            adView.setAdListener(null);
            if (memoryCardLayout != null) memoryCardLayout.removeView(adView);
            adView.destroy();
        }
        adsHelper.l();

        synchronized (TtsManager.class) {
            TtsManager.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        synchronized (TtsManager.class) {
            TtsManager.stop();
        }
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        // the engines were shut down in onStop: start them again
        TtsManager.instance.initialize(getApplicationContext(), firstListener, secondListener, firstReadyCallback, secondReadyCallback);
        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CURRENT_INDEX", currentIndex);
        outState.putParcelableArrayList("MEMORY_CARD_DATAS", words);
        outState.putInt("KNOWN_WORD_COUNT", knownCount);
        outState.putInt("NOT_KNOWN_WORD_COUNT", notKnownCount);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentIndex = savedInstanceState.getInt("CURRENT_INDEX", 0);
        words = savedInstanceState.getParcelableArrayList("MEMORY_CARD_DATAS");
        knownCount = savedInstanceState.getInt("KNOWN_WORD_COUNT");
        notKnownCount = savedInstanceState.getInt("NOT_KNOWN_WORD_COUNT");
    }

    @Override
    public final void onStop() {
        synchronized (TtsManager.class) {
            TtsManager.stop();
        }
        synchronized (TtsManager.class) {
            TtsManager.shutdown();
        }
        synchronized (TtsManager.class) {
            TtsManager.shutdown();
        }
        super.onStop();
    }

    /**
     * Needs currentIndex to be within range when the list is not empty. This is the automatic
     * version of speakCurrentWord: it runs only when at least one engine is ready and the
     * auto-speak setting is on.
     */
    public final void updateCard() {
        if (words.size() > 0) {
            Word card = words.get(currentIndex);
            wordText.setText(card.term);
            definitionText.setText(card.definition);
            String currentPosition = String.format("%d/%d", (currentIndex + 1), words.size());
            positionText.setText(currentPosition);
            progressBar.setProgress(currentIndex + 1);

            if ((TtsManager.isFirstLanguageReady() || TtsManager.isSecondLanguageReady()) && settings.isAutoSpeak()) {
                String utteranceId = "";

                TextToSpeech currentTts = null;

                Locale locale = new Locale(card.fromLanguage);
                if (card.fromLanguage.contentEquals(getResources().getString(R.string.first_language_id))) {
                    currentTts = TtsManager.getFirstTts();
                    if (!TtsManager.isFirstLanguageReady()) {
                        return;
                    }
                    utteranceId = firstUtteranceId;
                } else if (card.fromLanguage.contentEquals(getResources().getString(R.string.second_language_id))) {
                    currentTts = TtsManager.getSecondTts();
                    if (!TtsManager.isSecondLanguageReady()) {
                        return;
                    }
                    utteranceId = secondUtteranceId;
                }

                if (currentTts != null) {
                    if (currentTts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || currentTts.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                        if (!languageWarningShown) {
                            Toast.makeText(this, getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                            languageWarningShown = true;
                        }
                    } else {
                        // Auto-speak always uses the normal rate, whatever rate a speak button set
                        // last.
                        currentTts.setSpeechRate(1.0f);
                        
                        // Check if device volume is off
                        if (!AppUtils.isRingerSilent(this)) {
                            currentTts.speak(card.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                        }
                    }
                }
            }
        } else {
            wordText.setText("");
            definitionText.setText("");
        }
    }
}
