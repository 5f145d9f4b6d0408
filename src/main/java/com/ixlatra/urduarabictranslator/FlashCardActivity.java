/*
 * Drives a flashcard screen that shows one card at a time, taken either from translator history
 * (currentType -1 or -2) or from the words of a stored lesson (any other value, used as a lesson
 * id). currentType selects which list, flashcards or words, is live, and currentIndex points into
 * it; updateCardView, speakWord and moveToNextCard all read both fields, so callers must change
 * them together and keep the index inside the live list. onCreate settles the starting source from
 * the intent, saved state or stored preference, falls back to the first lesson with words when
 * that source is empty, and draws the first card. Speech goes through TtsManager with one engine
 * per configured language, a main-thread Handler replays autoAdvanceTask when auto-slide is on,
 * and installSampleData fills lessons, words and image files from bundled assets.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.TtsReadyCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.LessonPickListener;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import callbacks.SpeechStatusCallback;


import app.listeners.ActivityCloseListener;
import app.listeners.ActivityLayoutListener;
import app.listeners.AutoPlayToggleListener;
import app.listeners.FlashCardClickListener;
import app.listeners.FlashCardLoadRunnable;
import app.listeners.FlashCardRunnable;
import app.listeners.ImageSearchTask2;
import app.listeners.NavigationGestureListener;
import app.listeners.ScrollPaginationListener;
import app.listeners.SearchQueryListener;
import app.listeners.SpeechProgressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.HistoryEntry;
import app.database.TranslatorDatabase;

import tts.TtsManager;

import app.util.AppUtils;
import app.util.StringUtils;

import app.dispatch.DispatchHolder;

import adapters.LessonListAdapter;

/**
 * This activity allows to flash tap to flip translator history items.
 */
public class FlashCardActivity extends TTMABaseActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Cards for the two history sources: filled from getHistoryByType(1) when currentType is -1
     * and from getHistoryByType(2) when it is -2. Read only while currentType is one of those two
     * values.
     */
    public final ArrayList<HistoryEntry> flashcards         = new ArrayList<HistoryEntry>();
    /**
     * Index into flashcards or into words, depending on currentType; saved and restored under
     * "CURRENT_INDEX" and set to 0 otherwise.
     */
    public       int                     currentIndex       = 0;
    /**
     * Created once in onCreate and posted by scheduleAutoAdvance; removing this same instance in
     * onPause and before each post keeps at most one run pending.
     */
    public       FlashCardRunnable       autoAdvanceTask    = null;
    public       CircleImageView         lessonIcon;
    public       CardView                noDataCard;
    public       LinearLayout            historyTypeSpinner;
    public       ListView                historyList;
    public       TextView                lessonNameText;
    public       ViewGroup               contentView;
    public       ImageView               settingsIcon;
    public       ImageView               wordImage;
    public       ImageView               homeIcon;
    public       LinearLayout            homeLayout;
    public       LinearLayout            settingsLayout;
    public       TextView                wordText;
    public       TextView                pronunciationText;
    public       TextView                meaningText;
    public       ImageView               slowSpeakButton;
    public       ImageView               normalSpeakButton;
    public       Handler                 handler;

    /**
     * -1 and -2 select the two history lists, and any other value is a lesson id whose words are
     * shown. It starts at -1 and is stored with setLastViewFlashcardType when the empty-source
     * fallback switches lessons.
     */
    public int currentType = -1;
    public SwitchMaterial iconSwitch;
    public Lesson historyLesson;
    public Lesson favoriteLesson;
    /**
     * Each engine gets its own fixed utterance id, passed to speak, so utterances of the two
     * languages carry different ids.
     */
    public final String firstUtteranceId = "6867";
    public final String secondUtteranceId = "6868";

    /**
     * Rows of the lesson picker. Index 0 is the history pseudo-lesson, index 1 the favorites
     * pseudo-lesson, and database lessons follow from index 2, which is why the empty-source
     * fallback scans from 2.
     */
    public final ArrayList<Lesson> lessonChoices = new ArrayList<Lesson>();
    public LessonListAdapter historyAdapter;

    public CustomSearchView searchView;
    public RelativeLayout detailLayout;
    public MaterialButton installSampleButton;
    public TextView noDataDescriptionText;

    public CustomBackIcon backIcon;

    public ProgressBar installProgress;
    public MaterialButton createFlashcardButton;
    public MaterialButton rememberButton;
    public LinearLayout flashcardItemLayout;
    public LinearLayout resetLayout;
    public MaterialButton resetFlashcardButton;
    public int direction;

    /**
     * Words of the lesson named by currentType when currentType is neither -1 nor -2.
     */
    public ArrayList<Word> words = new ArrayList<Word>();
    public c_2 adHelper;
    public TranslatorDatabase database;
    public DispatchHolder settings;

    /**
     * Opens the lesson picker. It stops any speech, hides the current title and icon, and adds an
     * END_OF rule so the search view sits right after the back icon while the list is shown.
     */
    public static void showHistoryList(FlashCardActivity activity) {
        TtsManager.stop();

        activity.lessonNameText.setVisibility(View.GONE);
        activity.lessonIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activity.searchView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.END_OF, R.id.img_back);
        activity.historyList.setVisibility(View.VISIBLE);

    }

    /**
     * Undoes showHistoryList: it restores the title and icon, hides the list, drops the END_OF
     * rule and collapses the search view. onPause calls it, so the picker is closed whenever the
     * screen comes back.
     */
    public final void hideHistoryList() {

        lessonNameText.setVisibility(View.VISIBLE);
        lessonIcon.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)searchView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.END_OF);
        searchView.onActionViewCollapsed();

    }

    /**
     * Update the card content based on type of history
     */
    public final void updateCardView () {
        // Cleared first so a card without pronunciation never keeps the previous card's text.
        pronunciationText.setText("");
        // Negative types read from flashcards and every other value reads from words. Both
        // branches follow the same order: show the card, set the placeholder, fill the text, load
        // or search for an image, then optionally speak.
        if(currentType == -1 || currentType == -2 ) {
            // An empty list only hides the detail layout. The no-data card is not made visible
            // here; onStart handles that case.
            if (flashcards.size() > 0) {
                detailLayout.setVisibility(View.VISIBLE);
                rememberButton.setVisibility(View.VISIBLE);
                noDataCard.setVisibility(View.GONE);
                // currentIndex must already be within bounds for the active list.
                HistoryEntry flashItem = flashcards.get(currentIndex);
                String pronunciation = flashItem.pronunciation;
                // The placeholder is set before any load, so the previous card's image is not left
                // on screen while Glide works or the search runs.
                wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                wordImage.setImageResource(R.drawable.icn_imageunavailable);
                if (pronunciation != null && !"".contentEquals(pronunciation)) {
                    // Wrapped in slashes, so a pronunciation of "kitab" shows as "/kitab/". Null
                    // and empty both give an empty line.
                    pronunciationText.setText("/" + pronunciation + "/");
                } else {
                    pronunciationText.setText("");
                }
                meaningText.setText(flashItem.translateText);
                // Image names are relative to the app's files directory, the same place
                // installSampleData writes extracted files under UUID names.
                if (!StringUtils.isBlank(flashItem.imageUri)) {
                    File file = new File(getFilesDir() + "/" + flashItem.imageUri);
                    if (file.exists()) {
                        // No Glide request is started once the activity is destroyed, because
                        // Glide rejects loads for a destroyed activity. The scale type below still
                        // switches to FIT_XY.
                        if (!this.isDestroyed()) {
                            // Clearing first cancels any earlier request still aimed at this view,
                            // so a slow previous load cannot overwrite this card's image.
                            Glide.with(this).clear(wordImage);
                            RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().load(Uri.fromFile(file)).dontAnimate();
                            requestBuilder.into(wordImage);
                        }
                        wordImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        wordImage.setImageResource(R.drawable.icn_imageunavailable);
                    }
                } else {
                    wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    wordImage.setImageResource(R.drawable.icn_imageunavailable);
                    try {
                        Uri.parse("http://translator.example/api/v1/search?q=" +
                                URLEncoder.encode(flashItem.inputText, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {

                    }

                    // The fourth task argument tells the search where the item came from. History
                    // type 1 maps to "-1" and any other type to "-2", matching the currentType
                    // values; lesson words pass their lesson id in the same slot.
                    String value = flashItem.historyType == 1 ? String.valueOf(-1) : String.valueOf(-2);
                    // The task is kept in loadTask so onStop can cancel it. Each new card replaces
                    // the reference, so only the latest search can be cancelled.
                    loadTask = new ImageSearchTask2(this, this);
                    // Runs on the shared AsyncTask thread pool, so searches for several cards can
                    // overlap instead of queueing behind one another.
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{flashItem.inputText,
                            String.valueOf(flashItem.id),
                            flashItem.fromLanguage,
                            value});
                }
                wordText.setText(flashItem.inputText);
                // Auto-speak needs three conditions. The word's source language must equal one of
                // the two configured language ids, that language's engine must be ready, and the
                // auto-speak setting must be on; a language matching neither id is never spoken.
                if(((flashItem.fromLanguage.equals(getString(R.string.first_language_id)) && TtsManager.isFirstLanguageReady())
                        || (flashItem.fromLanguage.equals(getString(R.string.second_language_id)) && TtsManager.isSecondLanguageReady())) && settings.isAutoSpeak()) {
                    speakWord(settings.getSpeechRate());
                }
            } else {
                detailLayout.setVisibility(View.GONE);
            }
        } else {
            if (words.size() > 0) {
                detailLayout.setVisibility(View.VISIBLE);
                noDataCard.setVisibility(View.GONE);
                rememberButton.setVisibility(View.VISIBLE);
                // Lesson words carry their own fromLanguage and lessonId, which feed speech and
                // the image search's fourth argument.
                Word flashItem = words.get(currentIndex);
                String term = flashItem.term;
                String meaning = flashItem.definition;
                String pronunciation = flashItem.pronunciation;

                wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                wordImage.setImageResource(R.drawable.icn_imageunavailable);
                if(pronunciation != null && !"".contentEquals(pronunciation)) {
                    pronunciationText.setText("/" + pronunciation + "/");
                } else {
                    pronunciationText.setText("");
                }
                meaningText.setText(meaning);

                if (!StringUtils.isBlank(flashItem.imageName)) {
                    File file = new File(getFilesDir() + "/" + flashItem.imageName);
                    if (file.exists()) {
                        if (!this.isDestroyed()) {
                            Glide.with(this).clear(wordImage);
                            RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().load(Uri.fromFile(file)).dontAnimate();
                            requestBuilder.into(wordImage);
                        }
                        // Image loaded from the stored file
                        wordImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        // Stored file is missing, show the placeholder
                        wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        wordImage.setImageResource(R.drawable.icn_imageunavailable);
                    }
                } else {
                    // No stored image: show the placeholder and search for one
                    wordImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    wordImage.setImageResource(R.drawable.icn_imageunavailable);
                    // Same search task as for history items, but keyed by the word id and passing
                    // the lesson id.
                    loadTask = new ImageSearchTask2(this, this);
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{term,
                            String.valueOf(flashItem.wordId),
                            flashItem.fromLanguage,
                            String.valueOf(flashItem.lessonId)});
                }
                wordText.setText(term);
                // Same readiness rule as the history branch; speakWord checks readiness again
                // itself.
                if ((flashItem.fromLanguage.equals(getString(R.string.first_language_id)) && TtsManager.isFirstLanguageReady()
                        || (flashItem.fromLanguage.equals(getString(R.string.second_language_id)) && TtsManager.isSecondLanguageReady())) && settings.isAutoSpeak()) {
                    speakWord(settings.getSpeechRate());
                }
            } else {
                detailLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any pending run is removed before posting again, so only one auto-advance is queued. The
     * interval is in seconds: an interval of 5 posts the task after 5000 ms. When auto-slide is
     * off nothing is posted or removed.
     */
    public final void scheduleAutoAdvance() {
        if(settings.isAutoSlide()) {
            handler.removeCallbacks(autoAdvanceTask);
            handler.postDelayed(autoAdvanceTask, settings.getFlashcardInterval() * 1000L);
        }
    }

    public boolean volumeWarningShown = false;
    public boolean languageWarningShown = false;

    /**
     * Speaks the current card's input text with the engine for its source language. Lesson words
     * are copied into a temporary HistoryEntry so both sources share one path.
     */
    public final void speakWord(final float speechRate) {
        HistoryEntry flashItem;
        if(currentType == -1 || currentType == -2) {
            flashItem = flashcards.get(currentIndex);
        } else {
            flashItem = new HistoryEntry();
            Word word = words.get(currentIndex);
            flashItem.fromLanguage = word.fromLanguage;
            flashItem.inputText = word.term;
            flashItem.translateText = word.definition;
        }
        // Built straight from the language code string. It is used only to ask the engine whether
        // data for that language is present.
        Locale lang = new Locale(flashItem.fromLanguage);
        TextToSpeech tts = null;
        String utteranceId = "";
        // A language equal to neither configured id leaves tts null, and the method returns below
        // without speaking or warning.
        if(flashItem.fromLanguage.contentEquals(getResources().getString(R.string.first_language_id))){
            tts = TtsManager.getFirstTts();
            // Returns silently while this engine is not ready; no toast is shown in that case.
            if(!TtsManager.isFirstLanguageReady()){
                return;
            }
            utteranceId = firstUtteranceId;
        }else if(flashItem.fromLanguage.contentEquals(getResources().getString(R.string.second_language_id))){
            tts = TtsManager.getSecondTts();
            if(!TtsManager.isSecondLanguageReady()){
                return;
            }

            utteranceId = secondUtteranceId;
        }
        if(tts == null) return;
        // Missing data or an unsupported language shows a toast once per activity instance,
        // tracked by languageWarningShown.
        if(tts.isLanguageAvailable(lang) == TextToSpeech.LANG_MISSING_DATA || tts.isLanguageAvailable(lang) == TextToSpeech.LANG_NOT_SUPPORTED){
            if(!languageWarningShown) {
                Toast.makeText(this, getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                languageWarningShown = true;
            }
        } else {
            // The rate is set on the engine before the ringer check, so it stays set for later
            // utterances on that engine.
            tts.setSpeechRate(speechRate);
            // With the ringer silent the word is not spoken, and the toast appears only the first
            // time, tracked by volumeWarningShown.
            if (AppUtils.isRingerSilent(this)) {
                if(!volumeWarningShown) {
                    Toast.makeText(this, getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                    volumeWarningShown = true;
                }
            } else {
                // QUEUE_FLUSH drops anything still queued on this engine, so moving quickly
                // through cards does not stack up speech.
                tts.speak(flashItem.inputText, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
            }
        }
    }

    /**
     * Created once with fixed codes and handed to TtsManager.initialize in onCreate; the first
     * pair goes with the first language engine and the second pair with the second.
     */
    public final SpeechProgressListener firstListener = new SpeechProgressListener(this, 0);
    public final SpeechProgressListener secondListener = new SpeechProgressListener(this, 1);
    public final TtsReadyCallback firstReadyCallback = new TtsReadyCallback(8, this);
    public final SpeechStatusCallback secondReadyCallback = new SpeechStatusCallback(13, this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);
        // Defaults to 0 when the extra is absent.
        direction = getIntent().getIntExtra("DIRECTION", 0);
        // Database and settings are created before anything below that reads from them, including
        // the lesson and preference lookups.
        database = new TranslatorDatabase(FlashCardActivity.this);
        settings = new DispatchHolder(this);

        adHelper = new c_2((Activity) this);
        adView = findViewById(R.id.adView);
        // The ad view may be missing from the layout, so both branches check it for null.
        if(adHelper.y()) {
            if(adView != null){
                adView.setVisibility(View.GONE);
            }
        } else {
            if(adView != null) {
                adView.loadAd(adHelper.n);
                adView.setAdListener(new ActivityLayoutListener(this, 1));
            }
        }


        imageOptions = new RequestOptions().centerCrop().dontAnimate().dontTransform();

        wordImage = findViewById(R.id.word_image);
        wordText = findViewById(R.id.word);
        meaningText = findViewById(R.id.word_meaning);
        lessonIcon = findViewById(R.id.img_lesson_icon);
        searchView = findViewById(R.id.sv_search);
        normalSpeakButton = findViewById(R.id.iv_normal_speak);
        slowSpeakButton = findViewById(R.id.iv_slow_speak);
        detailLayout = findViewById(R.id.ll_flashcard_detail);
        pronunciationText = findViewById(R.id.word_pronunciation);
        historyTypeSpinner = findViewById(R.id.history_type_spinner);
        lessonNameText = findViewById(R.id.tv_lesson_name);
        contentView = findViewById(R.id.ll_content_view);
        historyList = findViewById(R.id.lv_histories);
        backIcon = findViewById(R.id.img_back);
        settingsIcon = findViewById(R.id.img_settings);
        homeIcon = findViewById(R.id.img_home);
        noDataCard = findViewById(R.id.cv_no_data);

        installSampleButton = findViewById(R.id.btn_install_sample_packages);
        createFlashcardButton = findViewById(R.id.btn_manual_create_flashcard);
        installProgress = findViewById(R.id.pb_installing);
        rememberButton = findViewById(R.id.btn_remember_it);
        flashcardItemLayout = findViewById(R.id.ll_flashcard_item);
        resetLayout = findViewById(R.id.ll_flashcard_reset);
        resetFlashcardButton = findViewById(R.id.btn_reset_flashcard);
        noDataDescriptionText = findViewById(R.id.txt_no_data_desc);
        homeLayout = findViewById(R.id.ll_home);
        settingsLayout = findViewById(R.id.ll_settings);

        if(installSampleButton != null) {
            installSampleButton.setVisibility(View.GONE);
        }

        // Each FlashCardClickListener gets a code that selects its action. Codes 0 to 13 are each
        // used once across the buttons, icons and layouts here and below.
        resetFlashcardButton.setOnClickListener(new FlashCardClickListener(this, 13));
        rememberButton.setOnClickListener(new FlashCardClickListener(this, 0));
        createFlashcardButton.setOnClickListener(new FlashCardClickListener(this, 1));
        installSampleButton.setOnClickListener(new FlashCardClickListener(this, 2));
        homeIcon.setOnClickListener(new FlashCardClickListener(this, 3));
        homeLayout.setOnClickListener(new FlashCardClickListener(this, 4));
        // The engines are initialised with the application context rather than the activity.
        TtsManager.instance.initialize(getApplicationContext(), firstListener, secondListener, firstReadyCallback, secondReadyCallback);

        // Must exist before onResume, which calls scheduleAutoAdvance and posts this task on
        // handler.
        autoAdvanceTask = new FlashCardRunnable(this, 1);
        // A Handler built with no looper binds to the creating thread, here the main thread, so
        // the auto-advance task runs on the UI thread.
        handler = new Handler();

        // A LESSON_ID of 0, or no extra at all, means the last viewed source is resumed. Any other
        // value is taken directly as the lesson to show.
        int lessonId = getIntent().getIntExtra("LESSON_ID", 0);
        if(lessonId == 0) {
            int type = ((SharedPreferences) settings.first).getInt("LAST_VIEW_FLASHCARD_TYPE", -1);
            // The stored type is accepted only if it is one of the two history values or still
            // names an existing lesson; otherwise currentType stays -1. For example, a stored 7
            // whose lesson no longer exists leaves -1.
            if(type == -1 || type == -2 || database.getLesson(type) != null) {
                currentType = ((SharedPreferences) settings.first).getInt("LAST_VIEW_FLASHCARD_TYPE", -1);
            }
        } else {
            currentType = lessonId;
        }

        iconSwitch = findViewById(R.id.icon_switch);


        currentIndex = 0;

        // Pseudo-lessons let the picker show the two history sources alongside real lessons. Their
        // titles come from history_type_arrays entries 0 and 1, the same titles set on
        // lessonNameText below.
        historyLesson = new Lesson();
        historyLesson.lessonId = -1;
        historyLesson.title = getResources().getStringArray(R.array.history_type_arrays)[0];
        historyLesson.iconName = "";

        favoriteLesson = new Lesson();
        favoriteLesson.lessonId = -2;
        favoriteLesson.title = getResources().getStringArray(R.array.history_type_arrays)[1];
        favoriteLesson.iconName = "";

        lessonChoices.add(historyLesson);
        lessonChoices.add(favoriteLesson);
        // Lessons returned by searchLessons(0, 15, "") are appended after the two pseudo-lessons.
        lessonChoices.addAll(database.searchLessons(0, 15, ""));

        // A recreated activity replaces the intent or preference choice with the saved type and
        // index and loads that list. The list is loaded again below, after the fallback check.
        if(savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("CURRENT_INDEX", 0);
            currentType = savedInstanceState.getInt("CURRENT_TYPE", -1);
            if(currentType == -1 || currentType == -2) {
                flashcards.clear();
                if(currentType == -1){
                    flashcards.addAll(database.getHistoryByType(1));
                } else {
                    flashcards.addAll(database.getHistoryByType(2));
                }
            } else {
                words.clear();
                words.addAll(database.getWordsInLesson(currentType));
            }
        }

        // Flip to another lesson if current is empty
        if(currentType == -1 || currentType == -2) {
            // History sources are checked with count queries using an empty filter. A lesson is
            // searched for only when the selected source has no rows.
            boolean hasHistory = false;
            if(currentType == -1) {
                hasHistory = database.countHistoryOfType1("", "created_date", "DESC") > 0;
            } else {
                hasHistory = database.countHistoryOfType2("", "created_date", "DESC") > 0;
            }
            if(!hasHistory) {
                // Starts at 2 to skip the pseudo-lessons. The first lesson with words wins and is
                // stored so the next launch opens it; if no lesson has words, currentType is left
                // unchanged.
                for(int i = 2; i < lessonChoices.size(); i++){
                    if(database.countWordsInLesson(lessonChoices.get(i).lessonId) > 0) {
                        currentType = lessonChoices.get(i).lessonId;
                        settings.setLastViewFlashcardType(currentType);
                        break;
                    }
                }
            }
        } else {
            // The same fallback applies to a lesson source whose word count is 0.
            int count = database.countWordsInLesson(currentType);
            if(count == 0) {
                for(int i = 2; i < lessonChoices.size(); i++) {
                    if(database.countWordsInLesson(lessonChoices.get(i).lessonId) > 0) {
                        currentType = lessonChoices.get(i).lessonId;
                        settings.setLastViewFlashcardType(currentType);
                        break;
                    }
                }
            }
        }


        // Loads the final source's list and title, then draws the first card. Only the lesson
        // branch loads an icon through loadLessonIcon.
        if(currentType == -1 || currentType == -2) {
            if(currentType == -1) {
                flashcards.clear();
                flashcards.addAll(database.getHistoryByType(1));
                lessonNameText.setText(getResources().getStringArray(R.array.history_type_arrays)[0]);
            } else {
                flashcards.clear();
                flashcards.addAll(database.getHistoryByType(2));
                lessonNameText.setText(getResources().getStringArray(R.array.history_type_arrays)[1]);
            }
            updateCardView();

        } else {
            words.clear();
            words.addAll(database.getWordsInLesson(currentType));
            // The lesson is looked up twice, once for its title and once for its icon.
            lessonNameText.setText(database.getLesson(currentType).title);
            loadLessonIcon(database.getLesson(currentType));
            updateCardView();
        }

        slowSpeakButton.setOnClickListener(new FlashCardClickListener(this, 5));
        normalSpeakButton.setOnClickListener(new FlashCardClickListener(this, 6));
        // AutoPlayToggleListener handles the switch; onResume sets the switch's checked state from
        // settings.
        iconSwitch.setOnCheckedChangeListener(new AutoPlayToggleListener(this, 0));
        // Touches on the card area go to NavigationGestureListener, while taps on the same layout
        // use click code 9.
        detailLayout.setOnTouchListener(new NavigationGestureListener(this, this, 0));
        historyAdapter = new LessonListAdapter(this, lessonChoices);
        historyList.setAdapter(historyAdapter);
        historyTypeSpinner.setOnClickListener(new FlashCardClickListener(this, 7));
        historyList.setOnItemClickListener(new LessonPickListener(this, 1));
        ProgressBar progressBar = new ProgressBar(this);
        int color = Color.RED;
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // ScrollPaginationListener watches scrolling in the picker, and SearchQueryListener
        // watches the search text.
        historyList.setOnScrollListener(new ScrollPaginationListener(this, 0));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));
        searchView.setOnSearchClickListener(new FlashCardClickListener(this, 8));
        searchView.setOnCloseListener(new ActivityCloseListener(this, 1));
        detailLayout.setOnClickListener(new FlashCardClickListener(this, 9));
        backIcon.setOnClickListener(new FlashCardClickListener(this, 10));
        settingsIcon.setOnClickListener(new FlashCardClickListener(this, 11));
        settingsLayout.setOnClickListener(new FlashCardClickListener(this, 12));

    }

    /**
     * Move to the next card
     */
    public final void moveToNextCard() {
        // -2 stays only when the active list is empty, and -1 marks that every card is done. Both
        // are negative, so either one shows the reset layout.
        int nextIndex = -2;
        if(currentType == -1 || currentType == -2) {
            if (flashcards.size() > 0) {
                // Starts one past the current card and wraps: with 4 cards and currentIndex 3, the
                // first candidate is 0.
                nextIndex = (currentIndex + 1) % flashcards.size(); // Move to the next item, wrap around if needed
                // Skips memorized entries and stops on returning to the current card. With 3
                // cards, currentIndex 2, and cards 0 and 1 memorized, 0 and 1 are skipped and the
                // scan stops at 2.
                while(nextIndex != currentIndex && flashcards.get(nextIndex).memorized) {
                    nextIndex++;
                    nextIndex %= flashcards.size();
                }

                // Arriving back at the current card means every other card is memorized; if the
                // current one is memorized too, nothing is left. In the example above card 2 is
                // not memorized, so it is shown again.
                if(nextIndex == currentIndex && flashcards.get(nextIndex).memorized) {
                    nextIndex = -1;
                }
            }
        } else {
            if (words.size() > 0) {
                nextIndex = (currentIndex + 1) % words.size(); // Move to the next item, wrap around if needed
                // For lesson words the favorite flag plays the part that memorized plays for
                // history entries.
                while(nextIndex != currentIndex && words.get(nextIndex).favorite) {
                    nextIndex++;
                    nextIndex %= words.size();
                }

                if(nextIndex == currentIndex && words.get(nextIndex).favorite) {
                    nextIndex = -1;
                }
            }
        }

        // A valid index becomes current and the card is redrawn. Otherwise the card and the
        // remember button are hidden and the reset layout is shown.
        if(nextIndex >= 0) {
            currentIndex = nextIndex;
            flashcardItemLayout.setVisibility(View.VISIBLE);
            resetLayout.setVisibility(View.GONE);
            updateCardView();
        } else {
            flashcardItemLayout.setVisibility(View.GONE);
            resetLayout.setVisibility(View.VISIBLE);
            rememberButton.setVisibility(View.GONE);
        }
    }

    /**
     * Install sample data (presample) to database
     */
    public final void installSampleData() {
        // Names the bundled JSON asset. An empty name means there is no sample JSON, so the
        // install is marked done at once.
        String jsonFileName = getString(R.string.presample_local_json_file);
        if ("".equals(jsonFileName)) {
            settings.setSampleDataInstalled();
            // Each early exit marks the install done and posts a runnable with its own code
            // through runOnUiThread, so the follow-up work runs on the main thread.
            runOnUiThread(new FlashCardLoadRunnable(this, 0));
            return;
        }

        // A null result also ends the install early, posting FlashCardRunnable code 0.
        String content = AppUtils.readAssetAsString(this, jsonFileName);
        if(content == null) {
            settings.setSampleDataInstalled();
            runOnUiThread(new FlashCardRunnable(this, 0));
            return;
        }
        // lessonIdByIcon maps each package's lessonIcon value to its lesson id, and wordIdByImage
        // maps "lessonName/icon" paths to word ids. The zip loop below matches entry names against
        // these keys.
        Map<String, Integer> lessonIdByIcon = new HashMap<>();
        Map<String, Long> wordIdByImage = new HashMap<>();
        try {
            JSONArray packages = new JSONArray(content);
            for(int i = 0; i < packages.length(); i++) {
                JSONObject pkg = packages.getJSONObject(i);
                // Each package needs lessonName, lessonIcon and words. A missing key throws
                // JSONException, which ends parsing, but lessons and words already saved stay in
                // the database.
                String name = pkg.getString("lessonName");
                String folder = pkg.getString("lessonIcon");
                int lessonId;
                // Lessons are matched by name, so running the install again reuses an existing
                // lesson instead of adding another.
                Lesson lesson = database.getLessonByName(name);
                if(lesson == null) {
                    lesson = database.insertLesson(name);
                    lessonId = lesson.lessonId;
                    lessonIdByIcon.put(folder, lesson.lessonId);
                } else {
                    lessonId = lesson.lessonId;
                    lessonIdByIcon.put(folder, lesson.lessonId);
                }

                JSONArray entries = pkg.getJSONArray("words");
                for(int j = 0; j < entries.length(); j++) {
                    JSONObject entry = entries.getJSONObject(j);
                    String term = entry.getString("term");
                    String definition = entry.getString("definition");
                    String fromLan = entry.getString("fromLanguage");
                    String toLan = entry.getString("toLanguage");
                    // The image key joins the lesson name and the entry's icon. Lesson "Fruits"
                    // with icon "apple.png" gives "Fruits/apple.png", which must equal a zip
                    // entry's name for that image to be extracted.
                    String image = name + "/" + entry.getString("icon");
                    String pronunciation = entry.getString("pronunciation");
                    // A wordId of 0 is treated as "not in this lesson yet", and only then is the
                    // word saved, so repeated installs reuse existing words.
                    Word word = database.getWordByText(lessonId, term);
                    if(word.wordId == 0) {
                        // New words get the current time in milliseconds and no image; the image
                        // is attached when its zip entry is extracted.
                        long wordId = database.saveWord(lessonId,
                                0, term, definition, fromLan, toLan, new Date().getTime(), pronunciation, null);
                        wordIdByImage.put(image, wordId);
                    } else {
                        wordIdByImage.put(image, (long)word.wordId);
                    }
                }
            }
        }catch (JSONException e) {

        }

        // Decompress packages
        String zipFile = getString(R.string.presample_local_data_file);

        // An empty zip resource name means there are no images to extract. The lessons and words
        // saved above remain, without images.
        if ("".equals(zipFile)) {
            settings.setSampleDataInstalled();
            runOnUiThread(new FlashCardLoadRunnable(this, 1));
            return;
        }


        // Entries are read in order from the zip asset. Entries whose names are in neither map are
        // passed over without being written.
        try (ZipInputStream zipStream = new ZipInputStream(getAssets().open(zipFile))) {
            ZipEntry entry;
            while((entry = zipStream.getNextEntry()) != null) {
                if(entry.isDirectory()) {
                    continue;
                }

                if(lessonIdByIcon.containsKey(entry.getName())) {
                    int lessonId = lessonIdByIcon.get(entry.getName());
                    // Each extracted file gets a random UUID name in the files directory,
                    // regenerated until it matches no existing file. The database stores only that
                    // name, which updateCardView and loadLessonIcon later resolve against
                    // getFilesDir().
                    String fileName = UUID.randomUUID().toString();
                    File outputFile = new File(getFilesDir() + "/" + fileName);
                    while(outputFile.exists()) {
                        fileName = UUID.randomUUID().toString();
                        outputFile = new File(getFilesDir() + "/" + fileName);
                    }

                    // Copies the current entry in 16 KB chunks. read returns -1 at the end of this
                    // entry, not at the end of the whole zip.
                    byte[] buffer = new byte[16384];

                    try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                        int bytesRead;
                        while ((bytesRead = zipStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                    } catch (IOException e) {
                        Toast.makeText(this, getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                    }

                    // Records the generated file name as the lesson's icon.
                    database.updateLessonIcon(lessonId, fileName);
                    zipStream.closeEntry();
                }

                // Word images follow the same extract-and-record steps, storing the name with
                // updateWordImage.
                if(wordIdByImage.containsKey(entry.getName())) {
                    long wordId = wordIdByImage.get(entry.getName());
                    String fileName = UUID.randomUUID().toString();
                    File outputFile = new File(getFilesDir() + "/" + fileName);
                    while(outputFile.exists()) {
                        fileName = UUID.randomUUID().toString();
                        outputFile = new File(getFilesDir() + "/" + fileName);
                    }

                    byte[] buffer = new byte[16384];

                    try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                        int bytesRead;
                        while ((bytesRead = zipStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                    } catch (IOException e) {
                        Toast.makeText(this, getString(R.string.low_storage_error), Toast.LENGTH_SHORT).show();
                    }

                    // The id came back from saveWord as a long and is narrowed to int for
                    // updateWordImage.
                    database.updateWordImage((int)wordId, fileName);
                    zipStream.closeEntry();
                    continue;
                }
            }
        } catch (IOException e) {

        }

        // Reached after extraction, including when opening or reading the zip throws. It marks the
        // install done and posts FlashCardLoadRunnable code 3.
        settings.setSampleDataInstalled();
        runOnUiThread(new FlashCardLoadRunnable(this, 3));
    }

    /**
     * A fixed pool of four threads. onStart runs the sample-data runnable on it, and onDestroy
     * shuts it down.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public ImageSearchTask2 loadTask;
    public boolean sampleInstalling = false;

    /**
     * Restores the no-data controls after an install attempt. It hides the spinner, shows the
     * description and the create button, and shows the install button only when presample data is
     * available.
     */
    public final void showInstallControls(){
        installProgress.setVisibility(View.GONE);
        if(AppUtils.hasPresampleData(this)) {
            installSampleButton.setVisibility(View.VISIBLE);
        }
        noDataDescriptionText.setVisibility(View.VISIBLE);
        createFlashcardButton.setVisibility(View.VISIBLE);
    }

    public String lessonSearchText = "";
    public AdView adView;
    public RequestOptions imageOptions;

    @Override
    public final void onDestroy() {
        // Releases the database, detaches and destroys the ad view, then shuts the executor down.
        // Shutdown lets queued work finish but accepts no new tasks.
        if (database != null) {
            database.close();
        }
        if (adView != null) {
            adView.setAdListener(null);
            if (contentView != null) {
                contentView.removeView(adView);
            }
            adView.destroy();
        }
        adHelper.l();
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Speech and any pending auto-advance stop while the screen is hidden; onResume schedules
        // the advance again.
        TtsManager.stop();
        if(handler != null) {
            // Pause auto advance task
            handler.removeCallbacks(autoAdvanceTask);
        }

        if (adView != null) {
            adView.pause();
        }
        hideHistoryList();
        super.onPause();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart and restores the same two values that onCreate already read from this
        // bundle.
        currentIndex = savedInstanceState.getInt("CURRENT_INDEX", 0);
        currentType = savedInstanceState.getInt("CURRENT_TYPE", -1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Check if installed presamples data
        if(!((SharedPreferences) settings.first).getBoolean("INSTALL_SAMPLE_DATA",false)) {
            detailLayout.setVisibility(View.GONE);
            noDataCard.setVisibility(View.VISIBLE);
            noDataDescriptionText.setVisibility(View.GONE);
            installSampleButton.setVisibility(View.GONE);
            createFlashcardButton.setVisibility(View.GONE);
            installProgress.setVisibility(View.VISIBLE);
            executor.execute(new FlashCardLoadRunnable(this, 2));
        } else {
            // Lessons are counted with an empty name filter, and history rows with a raw COUNT(*)
            // query. Any history row ends the check and leaves the current views unchanged.
            boolean hasLesson = database.countLessonsByName("") > 0;

            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT COUNT(*) AS countResult FROM history", null);
            if(cursor != null) {
                // COUNT(*) returns exactly one row, which moveToFirst positions on before
                // countResult is read.
                cursor.moveToFirst();
                int count = cursor.getInt(cursor.getColumnIndex("countResult"));
                cursor.close();
                if(count > 0) {
                    return;
                }
            }

            // With no history rows and no lessons, the no-data card appears with the create
            // button, plus the install button when presample data exists.
            if(!hasLesson) {
                detailLayout.setVisibility(View.GONE);
                noDataCard.setVisibility(View.VISIBLE);
                installProgress.setVisibility(View.GONE);
                if(AppUtils.hasPresampleData(this)) {
                    installSampleButton.setVisibility(View.VISIBLE);
                }
                createFlashcardButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Syncs the switch with the stored auto-slide setting before scheduling.
        if(settings.isAutoSlide()){
            iconSwitch.setChecked(true);
        }else{
            iconSwitch.setChecked(false);
        }
        scheduleAutoAdvance();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onCreate and onRestoreInstanceState read back.
        outState.putInt("CURRENT_INDEX", currentIndex);
        outState.putInt("CURRENT_TYPE", currentType);
    }

    @Override
    public final void onStop() {
        // Cancels, with interruption, the last image search that updateCardView started; earlier
        // searches are no longer referenced. Speech is then stopped.
        if(loadTask != null) {
            loadTask.cancel(true);
        }
        TtsManager.stop();
        super.onStop();
    }

    /**
     * Picks the lesson icon in this order: a stored icon file, the placeholder if that file is
     * gone, the history drawable for -1, the favorite drawable for -2, and the placeholder for
     * anything else. The pseudo-lessons have an empty iconName, so they fall through to the id
     * checks.
     */
    public final void loadLessonIcon(Lesson lesson) {
        if(!StringUtils.isBlank(lesson.iconName)) {
            File file = new File(getFilesDir() + "/" + lesson.iconName);


            if (file.exists()) {
                Glide.with(FlashCardActivity.this).clear(lessonIcon);
                RequestBuilder<Drawable> requestBuilder = Glide.with(FlashCardActivity.this).asDrawable().load(Uri.fromFile(file)).dontAnimate();
                requestBuilder.into(lessonIcon);
                return;
            }
            lessonIcon.setImageResource(R.drawable.icn_imageunavailable);
            return;
        }

        if(lesson.lessonId == -1) {
            Glide.with(FlashCardActivity.this).clear(lessonIcon);
            RequestBuilder<Drawable> requestBuilder = Glide.with(FlashCardActivity.this).asDrawable();
            requestBuilder.load(R.drawable.history).dontAnimate().into(lessonIcon);
            return;
        }

        if(lesson.lessonId == -2) {
            Glide.with(FlashCardActivity.this).clear(lessonIcon);
            RequestBuilder<Drawable> requestBuilder = Glide.with(FlashCardActivity.this).asDrawable();
            requestBuilder.load(R.drawable.favorite).dontAnimate().into(lessonIcon);
            return;
        }

        lessonIcon.setImageResource(R.drawable.icn_imageunavailable);
    }
}
