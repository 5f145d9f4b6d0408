/*
 * Shows one lesson's detail screen: its title, icon and word count, entry points to ten practice
 * activities, a searchable list of all lessons, and home and edit actions. onCreate reads the
 * lesson id from the launching intent and loads the lesson, its word counts and the full lesson
 * list from TranslatorDatabase. It then hands `this` to listener objects, each with an integer
 * code, so that those listeners can reach the public fields and static helpers here. Practice
 * activities are opened through startActivityWithAd, which may route the launch through the ad
 * manager. The listening entry is enabled or disabled from the TTS language flags and the lesson's
 * word counts, both at creation and on every resume.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.c_2;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.GameStartCallback;
import com.google.android.material.textfield.LessonPickListener;
import com.ixlatra.urduarabictranslator.model.Lesson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listeners.ActivityCloseListener;
import app.listeners.ScrollPaginationListener;
import app.listeners.LessonClickListener;
import app.listeners.SearchQueryListener;

import adapters.LessonListAdapter;

import app.database.TranslatorDatabase;

import app.util.StringUtils;

import app.dispatch.DispatchHolder;

import tts.TtsManager;

public class LessonDetailActivity extends TTMABaseActivity {

    /**
     * Read from the "DIRECTION" intent extra in onCreate; it holds UNSET_DIRECTION when the caller
     * supplied no such extra.
     */
    public int direction;

    public static final int UNSET_DIRECTION = 0;

    /**
     * Public so that listeners given `this`, such as the scroll listener, can read and change it
     * alongside lessonOffset.
     */
    public boolean loadingMore = false;

    /**
     * These are the ten practice entry layouts. onCreate hides all of them together when the
     * lesson has no words, and gives each one its own LessonClickListener code.
     */
    public LinearLayout
            learningLayout,
            memoryCardLayout,
            matchGameLayout,
            testLayout,
            writeLayout,
            listeningLayout,
            flashcardLayout,
            dragDropLayout,
    imageChoiceLayout,
    imageMatchingLayout;

    public TextView lessonNameView, lessonDescView;
    public CircleImageView lessonIconView;

    public LinearLayout detailLayout, homeLayout, editLayout;

    public TextView titleView;
    public LinearLayout spinnerLayout;
    public ListView lessonListView;
    public CustomSearchView searchView;
    public CustomBackIcon backIcon;

    public ImageView homeIcon;
    public ImageView editIcon;

    /**
     * Raw list whose elements are cast to Lesson. It is filled once from getLessons() and is the
     * same list the adapter was built with.
     */
    public ArrayList lessons;
    public ProgressBar progressBar;
    /**
     * Starts at 0 and is set to 1 in onCreate only when the initial lesson list has at least one
     * entry.
     */
    public int lessonOffset = 0;
    public LessonListAdapter lessonAdapter;
    public Lesson currentLesson;

    public TranslatorDatabase dbHelper;
    /**
     * Taken from the "LESSON_ID" extra, defaulting to 0. It is forwarded unchanged to every
     * activity this screen launches.
     */
    public int lessonId;

    public DispatchHolder settings;

    public c_2 adManager = null;


    /**
     * Undoes the expanded search state by showing the title again and hiding the lesson list. It
     * also drops the START_OF rule from the search view's layout params before collapsing the view
     * itself.
     */
    public static void collapseSearch(LessonDetailActivity activity) {
        activity.titleView.setVisibility(View.VISIBLE);
        activity.lessonListView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchView.getLayoutParams();
        lp.removeRule(RelativeLayout.START_OF);
        activity.searchView.onActionViewCollapsed();
    }

    /**
     * The interstitial counter is incremented on every call before the due check, so each launch
     * attempt counts, whether or not an ad follows. When an ad is not due, the activity starts at
     * once. When one is due, a GameStartCallback that carries the target class is registered
     * first. The launch then either happens directly or is left to adManager.show(), depending on
     * the x() and content checks.
     */
    public static void startActivityWithAd(LessonDetailActivity obj, Class yourclass) {


        obj.settings.incrementInterstitialCount();
        if (obj.settings.isInterstitialDue()) {

            GameStartCallback eventListener = new GameStartCallback(obj, yourclass);
            obj.adManager.setCallback(eventListener);
            if (obj.adManager.x() && obj.adManager.content == null) {
                obj.startLessonActivity(yourclass);
            } else {
                obj.adManager.show();
            }

        } else {
            obj.startLessonActivity(yourclass);
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the target in
     * the task instead of stacking a second copy. The lesson id travels as "LESSON_ID".
     */
    public final void startLessonActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("LESSON_ID", lessonId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the same intent as the action_edit menu case, so the edit icon, the edit layout and
     * the menu all open UpdateLessonActivity with the same extras and flags.
     */
    public static void openEditLesson(LessonDetailActivity activity) {


        Intent intent = new Intent(activity, UpdateLessonActivity.class);

        intent.putExtra("LESSON_ID", activity.lessonId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Flags 0 requests a plain hide. The window token ties the request to the search view's
     * window.
     */
    public final void hideKeyboard(CustomSearchView view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        view.getWindowToken(),
                        0);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);


        // Get intent data
        direction = getIntent().getIntExtra("DIRECTION", UNSET_DIRECTION);


        // Initializes database.

        dbHelper = new TranslatorDatabase(this);

        // Initializes TTS (Text To Speech)

        TtsManager.getInstance().initialize(getApplicationContext(), null, null,
                null, null);

        // Fills activity with data.


        dbHelper = new TranslatorDatabase(this);
        learningLayout = findViewById(R.id.ll_learning);
        memoryCardLayout = findViewById(R.id.ll_memorycard);
        matchGameLayout = findViewById(R.id.ll_matchgame);
        testLayout = findViewById(R.id.ll_test);
        writeLayout = findViewById(R.id.ll_write);
        listeningLayout = findViewById(R.id.ll_listening);
        flashcardLayout = findViewById(R.id.ll_flashcard);
        dragDropLayout = findViewById(R.id.ll_dragndrop);
        imageChoiceLayout = findViewById(R.id.ll_imagechoice);
        imageMatchingLayout = findViewById(R.id.ll_imagematchinggame);

        lessonNameView = findViewById(R.id.tv_lesson_name);
        lessonDescView = findViewById(R.id.tv_lesson_desc);
        lessonIconView = findViewById(R.id.img_lesson_icon);

        homeIcon = findViewById(R.id.img_home);
        editIcon = findViewById(R.id.img_edit);

        backIcon = findViewById(R.id.img_back);
        spinnerLayout = findViewById(R.id.lesson_spinner);
        lessonListView = (ListView) findViewById(R.id.lv_lessons);
        titleView = findViewById(R.id.tv_lesson_title);
        searchView = findViewById(R.id.sv_search);

        detailLayout = findViewById(R.id.ll_lesson_detail);
        homeLayout = findViewById(R.id.ll_home);
        editLayout = findViewById(R.id.ll_edit);

        adManager = new c_2((Activity) this);
        settings = new DispatchHolder(this);

        detailLayout.setOnClickListener(
                new LessonClickListener(this, 10));

        // A missing extra yields 0, which is then looked up like any other id. Every use of
        // currentLesson below therefore checks for null.
        lessonId = getIntent().getIntExtra("LESSON_ID", 0);

        currentLesson = dbHelper.getLesson(lessonId);
        titleView.setText(null != currentLesson ? currentLesson.title : "");
        // The icon is looked up by name in the app's internal files directory. Glide loads it as a
        // bitmap without animation only if the file exists, otherwise the view keeps its layout
        // default.
        if (currentLesson != null && !StringUtils.isBlank(currentLesson.iconName)) {
            String fileName = getFilesDir() + "/" + currentLesson.iconName;
            File imgFile = new File(fileName);
            if (imgFile.exists()) {

                Glide.with(this).asBitmap()
                        .load(Uri.fromFile(imgFile)).dontAnimate()
                        .into(lessonIconView);
            }
        }

        // Collects lesson titles.
        String[] arrayTitles;
        int size;
        // The list view shows every lesson, not just this one. It is backed by the same `lessons`
        // list stored in the field.
        lessons = dbHelper.getLessons();
        size = lessons.size();
        arrayTitles = new String[size];

        for (int i = 0; i < lessons.size(); i++) {

            arrayTitles[i] = ((Lesson) lessons.get(i)).title;
        }

        lessonAdapter = new LessonListAdapter(LessonDetailActivity.this, lessons);

        lessonListView.setAdapter(lessonAdapter);

        spinnerLayout.setOnClickListener(new LessonClickListener(this,
                14));

        // Setup progress bar
        progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);

        // For example, with 5 lessons loaded the offset becomes 1, and with none it stays 0.
        if (lessons.size() > 0) {
            lessonOffset = 1;
        }

        // Each listener receives `this` and an integer code. The same listener class is reused
        // with different codes for different views.
        lessonListView.setOnItemClickListener(new LessonPickListener(this, 3));
        lessonListView.setOnScrollListener(new ScrollPaginationListener(this, 2));

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 4));

        searchView.setOnSearchClickListener(new LessonClickListener(this,
                15));


        searchView.setOnCloseListener(new ActivityCloseListener(this, 3));

        int wordCount = dbHelper.countWordsInLesson(lessonId);

        // The count fills the format placeholder in learning_title_definition, so a lesson with 12
        // words shows that string with 12 inserted.
        lessonDescView.setText(String.format(getString(R.string.learning_title_definition), wordCount));
        lessonNameView.setText("" + (currentLesson != null ? currentLesson.title : ""));

        // An empty lesson hides all ten practice entries, so none of them can be opened with
        // nothing to practise.
        if (dbHelper.getWordsInLesson(lessonId).size() == 0) {
            learningLayout.setVisibility(View.GONE);
            memoryCardLayout.setVisibility(View.GONE);
            writeLayout.setVisibility(View.GONE);
            matchGameLayout.setVisibility(View.GONE);
            testLayout.setVisibility(View.GONE);
            listeningLayout.setVisibility(View.GONE);

            flashcardLayout.setVisibility(View.GONE);
            dragDropLayout.setVisibility(View.GONE);
            imageChoiceLayout.setVisibility(View.GONE);
            imageMatchingLayout.setVisibility(View.GONE);
        }

        learningLayout.setOnClickListener(new LessonClickListener(this,
                16));
        memoryCardLayout.setOnClickListener(new LessonClickListener(this,
                17));
        matchGameLayout.setOnClickListener(new LessonClickListener(this,
                0));
        testLayout.setOnClickListener(new LessonClickListener(this,
                1));
        writeLayout.setOnClickListener(new LessonClickListener(this,
                2));
        listeningLayout.setOnClickListener(new LessonClickListener(this,
                3));
        flashcardLayout.setOnClickListener(new LessonClickListener(this,
                4));
        dragDropLayout.setOnClickListener(new LessonClickListener(this,
                5));
        imageChoiceLayout.setOnClickListener(new LessonClickListener(this,
                6));
        imageMatchingLayout.setOnClickListener(new LessonClickListener(this,
                7));

        // Only the language ids whose TTS support flag is set are collected. If neither flag is
        // set the list is empty. The listening entry is disabled when the lesson has no words
        // counted for those languages.
        ArrayList<String> arrayList = new ArrayList<String>();
        TtsManager.getInstance();
        TtsManager ttsManager = TtsManager.instance;
        if (ttsManager.firstLanguageSupported) {
            arrayList.add(getString(R.string.first_language_id));
        }
        TtsManager.getInstance();
        if (ttsManager.secondLanguageSupported) {
            arrayList.add(getString(R.string.second_language_id));
        }
        int wordCountWithAudio = dbHelper.countWordsInLessonByLanguages(arrayList, lessonId);
        if (wordCountWithAudio <= 0) {
            listeningLayout.setEnabled(false);
        }

        backIcon.setOnClickListener(new LessonClickListener(this,
                8));

        homeIcon.setOnClickListener(new LessonClickListener(this,
                9));

        homeLayout.setOnClickListener(new LessonClickListener(this,
                11));

        editIcon.setOnClickListener(new LessonClickListener(this,
                12));

        editLayout.setOnClickListener(new LessonClickListener(this,
                13));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lesson_detail, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // dbHelper is null-checked before closing. adManager is released next, and super.onDestroy
        // runs last.
        if (null != dbHelper) {
            dbHelper.close();
        }

        adManager.l();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action-bar up button behaves exactly like the back key.
            case android.R.id.home: {
                onBackPressed();

                return true;
            }
            // Returns to MainActivity, clearing any activities stacked above it in the task.
            case R.id.nav_home: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
            case R.id.action_edit: {
                Intent intent = new Intent(this, UpdateLessonActivity.class);

                intent.putExtra("LESSON_ID", lessonId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
        }
        // Unhandled items fall through to the base class, which returns false for items it does
        // not consume.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Enable button depending on TTS (Text To Speech) capability.

        if (TtsManager.getInstance().firstLanguageSupported || TtsManager.getInstance().secondLanguageSupported) {
            // The flags are read again on every resume, so the layout reflects the TTS state at
            // that moment rather than only at creation.
            listeningLayout.setEnabled(true);
        } else {
            listeningLayout.setEnabled(false);
        }
        // and only when the lesson has words in a language the engines speak
        ArrayList<String> languages = new ArrayList<String>();
        // For example, if only the first language is supported, only its id is counted. A lesson
        // whose words are all in the second language then gets a count of 0, and listening is
        // disabled even though the first check enabled it.
        if (TtsManager.getInstance().firstLanguageSupported) languages.add(getString(R.string.first_language_id));
        if (TtsManager.getInstance().secondLanguageSupported) languages.add(getString(R.string.second_language_id));
        if (dbHelper.countWordsInLessonByLanguages(languages, lessonId) <= 0) {
            listeningLayout.setEnabled(false);
        }
    }

    @Override
    public final void onStop() {
        // The keyboard is hidden while the search view's window token is still valid, before the
        // base class stops the activity.
        hideKeyboard(searchView);
        super.onStop();
    }

}
