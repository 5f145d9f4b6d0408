/*
 * Shows the words of one lesson as picture flashcards, one card at a time, and lets the user
 * switch lessons, speak the word and auto-advance. onCreate reads the lesson id and starting word
 * from the intent, or from saved state when the activity is recreated. It loads that lesson's
 * words from TranslatorDatabase and renders the card at currentIndex through showCurrentWord.
 * currentIndex and words are the shared state that showCurrentWord and speakWord read, and the
 * helper listener objects are handed this activity. Text-to-speech is started in onCreate and
 * onStart, stopped in onPause and shut down in onStop. The auto-advance runnable is posted on
 * handler in onStart and onResume and removed in onStop.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.PostedRunnable;
import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.TtsReadyCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdView;
import com.google.android.material.internal.EngineReadyCallback;
import com.google.android.material.search.InputTextWatcher;
import com.google.android.material.textfield.LessonPickListener;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;

import adapters.LessonListAdapter;
import app.database.TranslatorDatabase;
import app.dispatch.DispatchHolder;
import com.bumptech.glide.request.RequestOptions;
import app.listeners.AutoPlayToggleListener;
import app.listeners.FlashCardClickListener2;
import app.listeners.ImageSearchTask;
import app.listeners.NavigationGestureListener;
import app.listeners.ScrollPaginationListener;
import app.listeners.SpeechProgressListener3;
import tts.TtsManager;
import app.util.AppUtils;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ImageFlashCardActivity extends TTMABaseActivity {
    public ImageView wordImage;         // Image view for the flashcard
    public TextView wordText;           // Text view for the word
    public TextView meaningText;        // Text view for the meaning
    public TextView pronunciationText;
    public int currentIndex = 0;       // Current flashcard index
    public ArrayList words;         // List of words to be displayed
    public ImageSearchTask imageLoadTask;
    public ImageView normalSpeakButton;
    public ImageView slowSpeakButton;
    public LinearLayout flashcardDetailLayout;
    public ArrayList lessons;      // List of lessons to select
    public Lesson currentLesson;  // Selected lesson
    public int lessonIndex;           // Index of selected lesson
    public LinearLayout lessonTypeSpinner;  // Spinner to select a lesson
    public ListView lessonList;            // Lesson list of the spinner
    public TextView lessonNameText;        // Lesson name text view
    public EditText lessonNameEdit;        // Lesson selection edit box
    public LessonListAdapter lessonAdapter;    // Adapter for the lesson list
    public CustomBackIcon backButton;                   // Back button
    public ImageView settingsButton;                  // Settings button
    public ImageView homeButton;                   // Home button
    public Switch iconSwitch;                   // Auto-play Switch
    public LinearLayout contentLayout;      // Main content layout
    public PostedRunnable autoAdvanceTask = null;
    public DispatchHolder settings;
    public TranslatorDatabase dbHelper;
    public ProgressBar progressBar;             // Progress bar with a red tint
    /**
     * Passed as the utterance id to speak(): this one for words in the first language, the next
     * one for words in the second, so each request is tagged with the engine that spoke it.
     */
    public final String firstLangUtteranceId = "6869";
    public final String secondLangUtteranceId = "6870";
    /**
     * Set to true right after the engines are asked to initialize, not when they report ready;
     * showCurrentWord also checks TtsManager's own readiness before speaking.
     */
    public boolean ttsReady = false;
    public boolean isLoading = false;
    /**
     * Stays 0 when the lesson table is empty, and is set to 1 in onCreate once the first batch of
     * lessons has been read.
     */
    public int lessonPageCount = 0;
    public c_2 adManager = null;
    public AdView adView;
    public RequestOptions imageOptions;
    public ImageView spinnerArrow;
    public Handler handler;

    public ImageFlashCardActivity() {
    }

    // Application OnCreate method
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_flash_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dbHelper = new TranslatorDatabase(getApplicationContext());

        settings = new DispatchHolder(this);

        adManager = new c_2((Activity) this);
        adView = findViewById(R.id.adView);

        contentLayout = findViewById(R.id.ll_content_view);
        // When y() returns true, the banner is hidden and also removed from the content layout;
        // otherwise it is shown and loads the request held in n.
        if (adManager.y()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
                if (this.contentLayout != null) {
                    this.contentLayout.removeView(adView);
                }
            }
        } else if (adView != null) {
            this.adView.loadAd(adManager.n);
            this.adView.setVisibility(View.VISIBLE);
        }

        imageOptions = new RequestOptions().centerCrop().dontAnimate().dontTransform();

        handler = new Handler();

        // Posted on handler while the auto-slide setting is on, and removed again in onStop.
        autoAdvanceTask = new PostedRunnable(29, this);

        wordImage = findViewById(R.id.word_image);
        wordText = findViewById(R.id.word);
        meaningText = findViewById(R.id.word_meaning);
        normalSpeakButton = findViewById(R.id.iv_normal_speak);
        slowSpeakButton = findViewById(R.id.iv_slow_speak);
        flashcardDetailLayout = findViewById(R.id.ll_flashcard_detail);
        pronunciationText = findViewById(R.id.word_pronunciation);
        lessonTypeSpinner = findViewById(R.id.lesson_type_spinner);
        spinnerArrow = findViewById(R.id.img_arrow_spinner);
        lessonNameText = findViewById(R.id.tv_lesson_name);
        lessonNameEdit = findViewById(R.id.edt_lesson_name);
        lessonList = findViewById(R.id.lv_lessons);
        backButton = findViewById(R.id.img_back);
        settingsButton = findViewById(R.id.img_settings);
        homeButton = findViewById(R.id.img_home);

        // Both listener pairs and both ready callbacks are fields initialized before this
        // constructor body runs, so they are non-null here.
        TtsManager.instance.initialize(getApplicationContext(), firstListener, secondListener, firstReadyCallback, secondReadyCallback);
        ttsReady = true;

        int selectedLessonId = this.getIntent().getIntExtra("LESSON_ID", 0);
        if (savedInstanceState != null) {
            // the lesson picked in the list, which the saved index belongs to
            selectedLessonId = savedInstanceState.getInt("LESSON_ID", selectedLessonId);
        }

        // Defaults to the first card; a saved index overrides it below, and without saved state
        // the WORD extra may move it again.
        currentIndex = 0;

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("CURRENT_INDEX", 0);
        }

        //Get the list of words in that lesson
        words = dbHelper.getWordsInLesson(selectedLessonId);

        String selectedWord = this.getIntent().getStringExtra("WORD");

        for (int i = 0; i < words.size(); i++) {
            // The saved index wins on recreation because of the null check on the saved state.
            // Otherwise the first word whose term exactly equals the WORD extra becomes the
            // current card; with no match the index stays 0.
            if (savedInstanceState == null && selectedWord != null && ((Word) words.get(i)).term.contentEquals(selectedWord)) {
                currentIndex = i;

                break;
            }
        }

        iconSwitch = findViewById(R.id.icon_switch);

        lessons = dbHelper.getLessons();

        for (int i = 0; i < lessons.size(); i++) {
            // There is no break, so if two lessons share the id the last one wins. With no match,
            // lessonIndex keeps its default of 0, currentLesson stays null, no title is set and
            // onSaveInstanceState omits LESSON_ID.
            if (((Lesson) lessons.get(i)).lessonId == selectedLessonId) {
                lessonIndex = i;
                currentLesson = (Lesson) lessons.get(i);
            }
        }

        if (currentLesson != null) {
            lessonNameText.setText(currentLesson.title);
        }

        // Must run after words and currentIndex are final for this launch, since it indexes words
        // directly.
        showCurrentWord();

        lessonAdapter = new LessonListAdapter(this, lessons);

        lessonList.setAdapter(lessonAdapter);

        lessonTypeSpinner.setOnClickListener(new FlashCardClickListener2(this, 5));

        // Scrolls the lesson list to the lesson found above, or to the top when none matched.
        lessonList.setSelection(lessonIndex);

        lessonList.setOnItemClickListener(new LessonPickListener(this, 2));

        progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        if (lessons.size() > 0) {
            lessonPageCount = 1;
        }

        lessonList.setOnScrollListener(new ScrollPaginationListener(this, 1));

        lessonNameEdit.addTextChangedListener(new InputTextWatcher(this, 3));

        slowSpeakButton.setOnClickListener(new FlashCardClickListener2(this, 0));
        normalSpeakButton.setOnClickListener(new FlashCardClickListener2(this, 1));

        iconSwitch.setOnCheckedChangeListener(new AutoPlayToggleListener(this, 1));
        flashcardDetailLayout.setOnTouchListener(new NavigationGestureListener(this, this, 1));
    }

    // Function to speak the word using TTS
    public static void speakWord(ImageFlashCardActivity activity, float speed) {
        // Reads the card at currentIndex, so the caller must ensure words is non-empty and the
        // index is in range.
        Word word = (Word) activity.words.get(activity.currentIndex);

        Locale locale = new Locale(word.fromLanguage);

        TextToSpeech engine = null;
        String utteranceId = "";

        // The word's fromLanguage code picks the engine. If it matches neither configured language
        // id, engine stays null and nothing is spoken and no message is shown.
        if (word.fromLanguage.contentEquals(activity.getResources().getString(R.string.first_language_id))) {
            engine = TtsManager.getFirstTts();

            if (!TtsManager.isFirstLanguageReady()) {
                return;
            }

            utteranceId = activity.firstLangUtteranceId;
        } else if (word.fromLanguage.contentEquals(activity.getResources().getString(R.string.second_language_id))) {
            engine = TtsManager.getSecondTts();

            if (!TtsManager.isSecondLanguageReady()) {
                return;
            }

            utteranceId = activity.secondLangUtteranceId;
        }

        if (engine != null) {
            // Missing voice data or an unsupported locale shows a long toast instead of speaking.
            if (engine.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || engine.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
            } else {
                // The rate is set on the shared engine, so it stays in effect for later speech on
                // that engine until changed. showCurrentWord resets it to 1.0 for auto-speak.
                engine.setSpeechRate(speed);

                if (AppUtils.isRingerSilent(activity)) {
                    Toast.makeText(activity,
                            activity.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                } else {
                    // QUEUE_FLUSH drops any speech still playing, so tapping quickly only plays
                    // the latest request.
                    engine.speak(word.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
            }
        }
    }

    // Callbacks handed to the text-to-speech manager
    public final SpeechProgressListener3 firstListener = new SpeechProgressListener3(this, 0);

    public final SpeechProgressListener3 secondListener = new SpeechProgressListener3(this, 1);

    public final EngineReadyCallback firstReadyCallback = new EngineReadyCallback(4, this);

    // Function to hide a keyboard
    public final void hideKeyboard(EditText editText) {
        // Flag 0 hides the keyboard unconditionally. The edit text only supplies the window token,
        // so this works even while the field is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public final TtsReadyCallback secondReadyCallback = new TtsReadyCallback(9, this);

    // Show the currently selected word in the flashcard
    public final void showCurrentWord() {
        // Cleared first so an empty lesson does not keep the previous word's pronunciation on
        // screen.
        pronunciationText.setText("");

        if (words.size() > 0) {
            flashcardDetailLayout.setVisibility(View.VISIBLE);

            Word word = (Word) words.get(currentIndex);
            String pronunciation = word.pronunciation;

            // The placeholder goes up before any loading starts, so the previous word's picture
            // never stays visible while the new one is fetched.
            wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            wordImage.setImageResource(R.drawable.icn_imageunavailable);

            if (pronunciation == null || "".contentEquals(pronunciation)) {
                pronunciationText.setText("");
            } else {
                // Wrapped in slashes for display, e.g. "kitab" is shown as "/kitab/".
                pronunciationText.setText("/" + pronunciation + "/");
            }

            meaningText.setText(word.definition);

            // A word without a stored image name starts a background ImageSearchTask on the thread
            // pool. It gets the term, the word id as a string and the language code, in that
            // order.
            if (StringUtils.isEmpty(word.imageName)) {
                wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                wordImage.setImageResource(R.drawable.icn_imageunavailable);

                imageLoadTask = new ImageSearchTask(this, this);

                imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new
                        String[]{word.term, String.valueOf(word.wordId), word.fromLanguage});
            } else {
                // Stored image names are resolved against the app's internal files directory. A
                // name whose file is gone falls back to the placeholder instead of failing.
                File imgFile = new File (getFilesDir() + "/" + word.imageName);
                if (imgFile.exists()) {
                    RequestBuilder requestBuilder = (Glide
                            .with(this)
                            .asDrawable()
                            .load(Uri.fromFile(imgFile)).dontAnimate());

                    requestBuilder.into(wordImage);
                    // Loaded pictures fill the view with FIT_XY, while the placeholder keeps
                    // CENTER_INSIDE.
                    wordImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    wordImage.setImageResource(R.drawable.icn_imageunavailable);
                }
            }

            wordText.setText(word.term);

            // Auto-speak needs at least one engine ready, the activity's own flag, and the
            // auto-speak setting on. The per-language readiness check further down can still skip
            // speaking for this word's language.
            if (TtsManager.isFirstLanguageReady() || TtsManager.isSecondLanguageReady()) {
                if (ttsReady) {
                    if (settings.isAutoSpeak()) {
                        autoSpeak:
                        if (currentIndex <= words.size() - 1 && currentIndex >= 0) {
                            Word currentWord = (Word) words.get(currentIndex);

                            TextToSpeech engine = null;
                            String utteranceId = "";

                            if (currentWord.fromLanguage.contentEquals(getResources().getString(R.string.first_language_id))) {
                                engine = TtsManager.getFirstTts();

                                if (!TtsManager.isFirstLanguageReady()) {
                                    break autoSpeak;
                                }

                                utteranceId = firstLangUtteranceId;
                            } else if (currentWord.fromLanguage.contentEquals(getResources().getString(R.string.second_language_id))) {
                                engine = TtsManager.getSecondTts();

                                if (!TtsManager.isSecondLanguageReady()) {
                                    break autoSpeak;
                                }

                                utteranceId = secondLangUtteranceId;
                            }

                            if (engine != null) {
                                Locale locale = new Locale(currentWord.fromLanguage);

                                if (engine.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || engine.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Toast.makeText(this, getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                                } else {
                                    // Unlike speakWord, auto-speak always uses normal speed and
                                    // stays silent, with no toast, when the ringer is silent.
                                    engine.setSpeechRate(1.0F);

                                    if (!AppUtils.isRingerSilent(this)) {
                                        engine.speak(currentWord.term, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            flashcardDetailLayout.setVisibility(View.GONE);
        }

        // These listeners are recreated on every call, including when the lesson has no words.
        homeButton.setOnClickListener(new FlashCardClickListener2(this, 2));
        backButton.setOnClickListener(new FlashCardClickListener2(this, 3));
        settingsButton.setOnClickListener(new FlashCardClickListener2(this, 4));
    }

    // Collapse the lesson spinner and hide the keyboard
    public static void collapseLessonList(ImageFlashCardActivity flashcardActivity, View view) {
        // Swaps the editable search box back to the plain title and resets the arrow to its
        // drop-down icon. The passed view only provides the window token for hiding the keyboard.
        flashcardActivity.lessonNameText.setVisibility(View.VISIBLE);
        flashcardActivity.lessonNameEdit.setVisibility(View.GONE);
        flashcardActivity.spinnerArrow.setImageResource(R.drawable.ic_baseline_arrow_drop_down_white_72);
        InputMethodManager imm = (InputMethodManager) flashcardActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        flashcardActivity.lessonList.setVisibility(View.GONE);
    }

    // Lifecycle method - called when the activity is visible
    @Override
    public final void onStart() {
        super.onStart();
        // the engines were shut down in onStop: start them again
        TtsManager.instance.initialize(getApplicationContext(), firstListener, secondListener, firstReadyCallback, secondReadyCallback);

        // The switch is synced from the stored setting each time the activity becomes visible, so
        // a change made in settings shows up on return.
        if (settings.isAutoSlide()) {
            iconSwitch.setChecked(true);
        } else {
            iconSwitch.setChecked(false);
        }

        if (settings.isAutoSlide()) {
            // onStart and onResume both post the task; removing it first leaves at most one
            // pending copy. With an interval of 5 the card advances after 5 * 1000 = 5000 ms, and
            // the long literal keeps the product in long arithmetic.
            handler.removeCallbacks(autoAdvanceTask);
            handler.postDelayed(autoAdvanceTask, settings.getFlashcardInterval() * 1000L);
        }
    }

    // Called when the activity is about to be destroyed
    @Override
    public final void onDestroy() {
        // Closes the database connection opened in onCreate.
        if (dbHelper != null) {
            dbHelper.close();
        }

        if (adView != null) {
            // The listener is cleared and the view detached from its parent before destroy() so
            // the banner is not left attached to the layout.
            adView.setAdListener(null);

            if (this.contentLayout != null) {
                this.contentLayout.removeView(adView);
            }

            adView.destroy();
        }

        adManager.l();

        // super.onDestroy runs last, after the activity's own resources are released.
        super.onDestroy();
    }

    // Called when the activity is paused
    @Override
    public final void onPause() {
        // TtsManager.stop() is called before the banner is paused and before super.onPause.
        TtsManager.stop();

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    // Called after onStart when the activity is ready to interact with the user
    @Override
    public final void onResume() {
        super.onResume();

        if (settings.isAutoSlide()) {
            // Restarts the countdown from the full interval whenever the activity returns to the
            // foreground.
            handler.removeCallbacks(autoAdvanceTask);
            handler.postDelayed(autoAdvanceTask, settings.getFlashcardInterval() * 1000L);
        }

        if (adView != null) {
            adView.resume();
        }
    }

    // Called when the activity is no longer visible
    @Override
    public final void onStop() {
        if (handler != null) {
            // Removing the pending task stops auto-advance while the activity is not visible;
            // onStart and onResume post it again.
            handler.removeCallbacks(autoAdvanceTask);
        }

        if (imageLoadTask != null) {
            // A still-running image search is cancelled with interruption allowed, so it does not
            // deliver a result to a stopped activity.
            imageLoadTask.cancel(true);
        }

        // Shutting the engines down here is why onStart has to initialize them again.
        TtsManager.shutdown();

        // The search box may have the keyboard open when the activity leaves the screen, so it is
        // hidden here.
        hideKeyboard(lessonNameEdit);

        super.onStop();
    }

    // Save the state of the app
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The index is saved together with the lesson it belongs to. onCreate reads both keys back
        // and prefers them over the intent extras.
        savedInstanceState.putInt("CURRENT_INDEX", currentIndex);
        if (currentLesson != null) {
            // Skipped when no lesson matched, in which case onCreate falls back to the LESSON_ID
            // intent extra.
            savedInstanceState.putInt("LESSON_ID", currentLesson.lessonId);
        }
    }

    // Restore the app state
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the same key onCreate already applied. This runs after onStart and does not redraw
        // the card.
        currentIndex = savedInstanceState.getInt("CURRENT_INDEX", 0);
    }
}
