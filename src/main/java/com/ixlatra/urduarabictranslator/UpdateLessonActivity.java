/*
 * Edits one lesson: its title, icon, term and definition languages, and a list of word rows, each
 * shown as a DefinitionItemView. onCreate reads the lesson and its words from TranslatorDatabase
 * by the LESSON_ID extra, or takes the words from the saved state, and builds one row per word
 * with this activity as the row's callbacks. A row that asks for dictation, an image lookup or
 * text capture is recorded in speechInputView, imageSearchView or ocrTargetView, and
 * onActivityResult sends the returned text or URL back to that row by request code.
 * onSaveInstanceState stores the words plus the selected item of those three rows so that a
 * recreated activity can find them again by content. onStop and onDestroy cancel background tasks
 * and close the database and the text engine.
 */
package com.ixlatra.urduarabictranslator;

import ocr.OcrEngineHolder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.internal.vision.zzam;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;


import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.database.TranslatorDatabase;
import app.dispatch.DispatchHolder;
import app.listeners.BackgroundTask;
import app.listeners.BitmapSaveTarget;
import listeners.DialogButtonListener;
import app.listeners.ImageSearchTask;
import app.listeners.LanguageSpinnerListener;
import app.listeners.LessonSearchListener;
import app.listeners.OcrDownloadListener;
import listeners.PlayServicesDialogListener;
import app.listeners.UpdateLessonClickListener;
import app.listeners.WordDeleteListener;
import app.ui.listeners.DefinitionDictationCallback;
import app.ui.listeners.TermDictationCallback;
import app.ui.listeners.DefinitionRemoveCallback;
import app.ui.listeners.DefinitionLookupCallback;
import app.ui.listeners.DefinitionCaptureCallback;
import dialog.DialogItemClickListener;
import app.util.AppUtils;
import app.util.StringUtils;

public class UpdateLessonActivity extends TTMABaseActivity implements
        DefinitionRemoveCallback, TermDictationCallback,
        DefinitionDictationCallback, DefinitionCaptureCallback,
        DefinitionLookupCallback {

    // UI elements
    public TextInputEditText lessonNameEdt;
    public LinearLayout definitionsContainer;
    public FloatingActionButton addDefinitionButton;
    public ImageView lessonIconView;
    public Spinner termLanguageSpinner;
    public Spinner definitionLanguageSpinner;
    public TextView updateLessonTitle;
    public ScrollView definitionsScroll;
    public View backButton;
    public ImageView saveImage;
    public ImageView deleteImage;
    public LinearLayout saveLayout;
    public LinearLayout deleteLayout;
    public Dialog selectLessonDialog;
    public ListView lessonListView;

    // Data
    public ArrayList words;
    /**
     * Every lesson in the database, read once in onCreate; only their titles are used, to fill the
     * select-lesson dialog.
     */
    public ArrayList lessons;
    public String termLanguage;
    public String definitionLanguage;
    public String lessonIconPath;
    public TranslatorDatabase lessonDatabase;
    public SharedPreferences preferences;
    public androidx.appcompat.app.AlertDialog removeWordDialog;
    /**
     * Chooses which field of ocrTargetView gets text returned under request 10: 1 writes the term,
     * 2 the definition, and any other value drops the text. It is set from the request code passed
     * to onCaptureText and is kept in instance state.
     */
    public int cameraInputType;
    /**
     * URL chosen for the lesson icon under request 12; it is kept in instance state so that
     * onStart can load it again after recreation.
     */
    public String iconUrl;
    /**
     * Content or file URI the camera writes its photo to under request 1888; it is saved in
     * instance state so the 1888 result can still pass the photo on to CaptureTextActivity after
     * recreation.
     */
    public Uri imageUri;
    public Lesson currentLesson;

    // OCR data
    public String[] tessdataLanguageCodes;
    /**
     * Resource arrays loaded in onCreate; onCaptureText looks up a language's index in
     * tessdataLanguageCodes and hands that index to OcrDownloadListener.
     */
    public String[] tessdataUris;
    public String[] tessdataFiles;
    public long[] downloadIds;
    public DownloadManager downloadManager;
    public BackgroundTask ocrSetupTask;
    public ProgressDialog progressDialog;
    /**
     * Filled in onCreate by splitting "name,code" resource entries, so index i in
     * googleLanguageNames and googleLanguageCodes refers to the same entry.
     */
    public String[] googleLanguageNames;
    public String[] googleLanguageCodes;
    /**
     * Row that started the latest dictation; results of requests 100 and 101 are written into it.
     */
    public DefinitionItemView speechInputView;
    /**
     * Row that started the latest image lookup; a URL returned under request 11 goes to its image.
     */
    public DefinitionItemView imageSearchView;
    /**
     * Row that started the latest text capture; requests 1888 and 1889 read its source language,
     * and request 10 writes the recognised text into it.
     */
    public DefinitionItemView ocrTargetView;
    public OcrEngineHolder ocrHelper;
    public ImageSearchTask iconSearchTask;

    /**
     * One entry per row in definitionsContainer, added in the same order as words in onCreate;
     * onStart pairs rows with words by index, and onDestroy walks the list to cancel each row's
     * tasks.
     */
    public final ArrayList definitionViews = new ArrayList();

    public final Handler handler = new Handler();
    public DispatchHolder settings;
    public int downloadIndex = 0;
    public int downloadCount = 0;

    /**
     * Fallback for the LESSON_ID extra and the word id that counts as not stored; words with this
     * id are not refreshed from the database when state is restored.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * Slot 0 holds the speech row's word, slot 1 the image-search row's word, and slot 2 the
     * capture row's word, each taken when state is saved; onCreate compares new rows against these
     * slots with equalsContent.
     */
    public Word[] currentWords = new Word[3];

    public final com.google.android.material.datepicker.BackClickListener backClickListener =
            new com.google.android.material.datepicker.BackClickListener(4, this);
    /**
     * Each of these two listeners is attached to both an image and the layout around it, so a tap
     * on either runs the same handler.
     */
    public final UpdateLessonClickListener saveClickListener = new UpdateLessonClickListener(this, 0);
    public final UpdateLessonClickListener deleteClickListener = new UpdateLessonClickListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_lesson);

        settings = new DispatchHolder(this);
        Context applicationContext = getApplicationContext();
        // Built only to call isOperational and released again right after; later text work goes
        // through ocrHelper.
        com.google.android.gms.vision.text.TextRecognizer textRecognizer = new com.google.android.gms.vision.text.TextRecognizer.Builder(applicationContext).build();
        // Warn about low storage when the vision component is not available
        if (!textRecognizer.isOperational()
                && registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null) {
            Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
        }
        textRecognizer.release();
        ocrHelper = new OcrEngineHolder(this);

        lessonNameEdt = (TextInputEditText) findViewById(R.id.edt_lesson_name);
        lessonIconView = (ImageView) findViewById(R.id.img_lesson_icon);
        termLanguageSpinner = (Spinner) findViewById(R.id.term_language_spinner);
        definitionLanguageSpinner = (Spinner) findViewById(R.id.definition_language_spinner);
        updateLessonTitle = (TextView) findViewById(R.id.txt_update_lesson);
        backButton = findViewById(R.id.img_back);
        saveImage = (ImageView) findViewById(R.id.img_save);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        backButton.setOnClickListener(backClickListener);
        saveImage.setOnClickListener(saveClickListener);
        deleteImage.setOnClickListener(deleteClickListener);
        saveLayout.setOnClickListener(saveClickListener);
        deleteLayout.setOnClickListener(deleteClickListener);
        preferences = getSharedPreferences("preference_translator_key", MODE_PRIVATE);
        lessonDatabase = new TranslatorDatabase(getApplicationContext());
        selectLessonDialog = new Dialog(this);
        selectLessonDialog.setContentView(R.layout.selectlesson_dialog);
        selectLessonDialog.setTitle(getString(R.string.select_history_type));
        lessonListView = (ListView) selectLessonDialog.findViewById(R.id.lv_type_selection);
        lessons = lessonDatabase.getLessons();
        SearchView searchView = (SearchView) selectLessonDialog.findViewById(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Titles are copied in database order, and the same lessonNames list is given both to the
        // adapter and to LessonSearchListener, so the listener works on the list the adapter
        // shows.
        String[] lessonTitles = new String[lessons.size()];
        for (int i = 0; i < lessons.size(); i++) {
            // Concatenating with "" turns a null title into the text "null" instead of throwing.
            lessonTitles[i] = "" + ((Lesson) lessons.get(i)).title;
        }
        ArrayList lessonNames = new ArrayList();
        for (int i = 0; i < lessonTitles.length; i++) {
            lessonNames.add(lessonTitles[i]);
        }
        ArrayAdapter lessonNamesAdapter = new ArrayAdapter(
                this, android.R.layout.simple_list_item_1, lessonNames);
        lessonListView.setAdapter(lessonNamesAdapter);

        searchView.setOnQueryTextListener(new LessonSearchListener(this, lessonNames, lessonNamesAdapter));

        // mkdirs also creates missing parent directories; its boolean result is ignored, so a
        // failure only shows up when the engine tries to use the path.
        File dataDir = new File(ocrHelper.dataPath);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        getResources().getStringArray(R.array.ocr_supported_language_codes);
        tessdataLanguageCodes = getResources().getStringArray(R.array.tessdata_array_language_codes);
        tessdataUris = getResources().getStringArray(R.array.tessdata_array_language_uris);
        tessdataFiles = getResources().getStringArray(R.array.tessdata_file_list);
        String[] googleLanguageData = getResources().getStringArray(R.array.google_supported__language_codes);
        googleLanguageNames = new String[googleLanguageData.length];
        googleLanguageCodes = new String[googleLanguageData.length];
        // Each entry must contain a comma, or split(",")[1] throws ArrayIndexOutOfBoundsException;
        // an entry "A,b" puts "A" in names[i] and "b" in codes[i].
        for (int i = 0; i < googleLanguageData.length; i++) {
            googleLanguageNames[i] = googleLanguageData[i].split(",")[0];
            googleLanguageCodes[i] = googleLanguageData[i].split(",")[1];
        }
        addDefinitionButton = (FloatingActionButton) findViewById(R.id.fab_add_definition);
        definitionsContainer = (LinearLayout) findViewById(R.id.ll_definitions);
        // the rows are rebuilt from the saved words; their fields share ids, so their view state is not restored
        definitionsContainer.setSaveFromParentEnabled(false);
        definitionsScroll = (ScrollView) findViewById(R.id.sv_definitions);
        // Both adapters are built over the same language list, so both spinners offer the same
        // languages at the same positions.
        ArrayList termLanguageList = AppUtils.getSelectedLanguageNames(this);
        ArrayAdapter termLanguageAdapter = new ArrayAdapter(getApplicationContext(), R.layout.language_spinner_item, termLanguageList);
        termLanguageAdapter.setDropDownViewResource(R.layout.language_spinner_item);
        ArrayAdapter definitionLanguageAdapter = new ArrayAdapter(getApplicationContext(), R.layout.language_spinner_item, termLanguageList);
        definitionLanguageAdapter.setDropDownViewResource(R.layout.language_spinner_item);
        termLanguageSpinner.setAdapter(termLanguageAdapter);
        definitionLanguageSpinner.setAdapter(definitionLanguageAdapter);

        lessonIconView.setOnClickListener(new UpdateLessonClickListener(this, 2));
        lessonNameEdt.addTextChangedListener(new com.google.android.material.search.InputTextWatcher(this, 6));
        // Without the extra the id is DEFAULT_ID; when getLesson returns null, the title, name
        // field and icon are left untouched.
        int id = getIntent().getIntExtra("LESSON_ID", DEFAULT_ID);
        currentLesson = lessonDatabase.getLesson(id);
        if (currentLesson != null) {
            String title = currentLesson.title;
            updateLessonTitle.setText(title);
            lessonNameEdt.setText(title);
            lessonIconPath = currentLesson.iconName;
            if (!StringUtils.isEmpty(lessonIconPath)) {
                // Icon names are stored relative to the app's files directory, and Glide is only
                // asked to load the file if it exists.
                File file = new File(getFilesDir() + "/" + lessonIconPath);
                if (file.exists()) {
                    Glide.with(this)
                            .asBitmap()
                            .load(Uri.fromFile(file))
                            .dontAnimate()
                            .into(lessonIconView);
                }
            }
        }

        // Recreated activity: words and the three tracked slots come from the bundle, and this
        // branch sets neither termLanguage, definitionLanguage nor the spinner selections.
        if (savedInstanceState != null) {
            words = savedInstanceState.getParcelableArrayList("WORD_DATAS");
            // The bundle returns a Parcelable[]; Arrays.copyOf with Word[].class turns it into a
            // Word[] of exactly three slots and pads it with null if fewer were saved.
            currentWords = Arrays.copyOf(savedInstanceState.getParcelableArray("CURRENT_WORDS"), currentWords.length, Word[].class);
            cameraInputType = savedInstanceState.getInt("CURRENT_CAMERA_INPUT_TYPE");
            String lessonName = savedInstanceState.getString("CURRENT_LESSON_NAME");
            lessonNameEdt.setText(lessonName);
            iconUrl = savedInstanceState.getString("CURRENT_LESSON_ICON_URL");
            imageUri = savedInstanceState.getParcelable("CURRENT_IMAGE_URI");

            // For words already stored, only imageName is taken from the database, so the other
            // edits kept in the bundle are preserved while the stored image name replaces the
            // saved one.
            for (int i = 0; i < words.size(); i++) {
                if (((Word) words.get(i)).wordId != DEFAULT_ID) {
                    Word word = lessonDatabase.getWord(((Word) words.get(i)).wordId);
                    if (word != null) {
                        ((Word) words.get(i)).imageName = word.imageName;
                    }
                }
            }
        } else {
            // Fresh start: the words come from the database, and the languages come from the first
            // word, otherwise from the FROM_LANGUAGE and TO_LANGUAGE preferences, otherwise from
            // the resource defaults.
            words = lessonDatabase.getWordsInLesson(id);

            if (words.size() > 0) {
                termLanguage = ((Word) words.get(0)).fromLanguage;
                definitionLanguage = ((Word) words.get(0)).toLanguage;
            } else {
                termLanguage = ((SharedPreferences) settings.first).getString("FROM_LANGUAGE", "");
                definitionLanguage = ((SharedPreferences) settings.first).getString("TO_LANGUAGE", "");
                if ("".equals(termLanguage)) {
                    termLanguage = getString(R.string.first_language_id);
                }
                if ("".equals(definitionLanguage)) {
                    definitionLanguage = getString(R.string.second_language_id);
                }
            }

            // The spinners map the first language id to position 0 and any other value to position
            // 1, so an unknown stored code shows as the second entry.
            if (termLanguage.equals(getString(R.string.first_language_id))) {
                termLanguageSpinner.setSelection(0);
            } else {
                termLanguageSpinner.setSelection(1);
            }

            if (definitionLanguage.equals(getString(R.string.first_language_id))) {
                definitionLanguageSpinner.setSelection(0);
            } else {
                definitionLanguageSpinner.setSelection(1);
            }
        }

        // Cleared before rows are added so that the container only holds rows built from the
        // current words list.
        definitionsContainer.removeAllViews();

        for (Object item : words) {
            Word currentWord = (Word) item;
            // Every callback of the row points back to this activity, which is why onDestroy
            // clears them again.
            DefinitionItemView itemView = new DefinitionItemView(this, currentWord);
            itemView.removeHandler = this;
            itemView.wordSpeechHandler = this;
            itemView.definitionSpeechHandler = this;
            itemView.captureHandler = this;
            itemView.updateActivity = this;
            itemView.imageSearchHandler = this;

            // Restore old selection if possible
            Word speechInputWord = currentWords[0];
            // Rows are matched by content, not identity, because the saved words are new objects
            // after unparcelling; if several rows match a slot, the last one in the list wins.
            if (speechInputWord != null) {
                if (currentWord.equalsContent(speechInputWord)) {

                    speechInputView = itemView;
                }
            }

            Word imageSearchWord = currentWords[1];
            if (imageSearchWord != null) {
                if (currentWord.equalsContent(imageSearchWord)) {

                    imageSearchView = itemView;
                }
            }

            Word ocrTargetWord = currentWords[2];
            if (ocrTargetWord != null) {
                if (currentWord.equalsContent(ocrTargetWord)) {

                    ocrTargetView = itemView;
                }
            }

            definitionsContainer.addView(itemView);
            definitionViews.add(itemView);
        }

        addDefinitionButton.setOnClickListener(new UpdateLessonClickListener(this, 3));
        termLanguageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this, 0));
        definitionLanguageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // The icon search and every row's image and translate tasks are cancelled so that none of
        // them delivers a result to a destroyed activity.
        if (iconSearchTask != null) {
            iconSearchTask.cancel(true);
        }
        Iterator viewIterator = definitionViews.iterator();
        while (viewIterator.hasNext()) {
            DefinitionItemView defView = (DefinitionItemView) viewIterator.next();
            if (defView.imageSearchTask != null) {
                defView.imageSearchTask.cancel(true);
            }
            if (defView.translateTask != null) {
                defView.translateTask.cancel(true);
            }
            // Clearing these handler references leaves the rows no path back to this activity once
            // it is gone.
            defView.wordSpeechHandler = null;
            defView.definitionSpeechHandler = null;
            defView.captureHandler = null;
            defView.updateActivity = null;
            defView.imageSearchHandler = null;
        }
        // Dismissed before the window goes away, since a dialog still showing at that point is
        // reported as a leaked window.
        if (removeWordDialog != null && removeWordDialog.isShowing()) {
            removeWordDialog.dismiss();
        }
        if (lessonDatabase != null) {
            lessonDatabase.close();
        }
        // tessApi is ended only if the holder has created it.
        if (ocrHelper != null && ocrHelper.tessApi != null) {
            ocrHelper.tessApi.end();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The removal dialog is not kept across pauses, so the user has to tap remove again after
        // coming back.
        if (removeWordDialog != null && removeWordDialog.isShowing()) {
            removeWordDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The class loader must be set before reading, or the Word parcelables cannot be rebuilt
        // from the bundle.
        savedInstanceState.setClassLoader(Word.class.getClassLoader());
        // The framework calls this after onStart; it assigns again fields that onCreate already
        // read from the same bundle.
        words = savedInstanceState.getParcelableArrayList("WORD_DATAS");
        currentWords = Arrays.copyOf(savedInstanceState.getParcelableArray("CURRENT_WORDS"), currentWords.length, Word[].class);
        cameraInputType = savedInstanceState.getInt("CURRENT_CAMERA_INPUT_TYPE");
        savedInstanceState.getString("CURRENT_LESSON_NAME");
        iconUrl = savedInstanceState.getString("CURRENT_LESSON_ICON_URL");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The class loader is set so that reading back the Word parcelables from this bundle
        // works.
        outState.setClassLoader(Word.class.getClassLoader());
        outState.putParcelableArrayList("WORD_DATAS", words);
        // Each tracked row's current item is copied into its slot; a slot whose row was never set
        // keeps its earlier value, which is either null or the value restored before.
        if (speechInputView != null) {
            currentWords[0] = speechInputView.getSelectedItem();
        }
        if (imageSearchView != null) {
            currentWords[1] = imageSearchView.getSelectedItem();
        }
        if (ocrTargetView != null) {
            currentWords[2] = ocrTargetView.getSelectedItem();
        }
        outState.putParcelableArray("CURRENT_WORDS", currentWords);
        outState.putInt("CURRENT_CAMERA_INPUT_TYPE", cameraInputType);

        outState.putString("CURRENT_LESSON_NAME", lessonNameEdt.getText().toString());
        outState.putString("CURRENT_LESSON_ICON_URL", iconUrl);
        outState.putParcelable("CURRENT_IMAGE_URI", imageUri);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // For each word position, a remote imageUrl takes priority over a stored imageName; the
        // index checks skip positions with no matching row instead of throwing.
        for (int i = 0; i < words.size(); i++) {
            if (((Word) words.get(i)).imageUrl != null) {
                if ((i < definitionViews.size()) && (definitionViews.get(i) != null)) {
                    ((DefinitionItemView) definitionViews.get(i)).setImageUrl(((Word) words.get(i)).imageUrl);
                }
            } else if (!StringUtils.isEmpty(((Word) words.get(i)).imageName)) {
                if (i < definitionViews.size()) {
                    if (definitionViews.get(i) != null) {
                        ((DefinitionItemView) definitionViews.get(i)).setImage(((Word) words.get(i)).imageName);
                    }
                }
            }
        }
        // Reloads a picked icon after the activity comes back; it uses BitmapSaveTarget mode 1,
        // whereas a fresh pick under request 12 uses mode 0.
        if ((iconUrl != null) && (!"".equals(iconUrl))) {
            RequestOptions requestOptions = new RequestOptions();
            BitmapSaveTarget target = new BitmapSaveTarget(this, 1);
            com.bumptech.glide.RequestBuilder requestBuilder = Glide
                    .with(this)
                    .asBitmap()
                    .load(Uri.parse(iconUrl))
                    .apply(requestOptions.centerCrop()
                            .dontAnimate()
                            .dontTransform());
            requestBuilder.into(target);
        }
    }

    @Override
    public final void onStop() {
        // Engine setup and icon search are cancelled whenever the activity stops, so onCaptureText
        // starts the setup again on the next capture.
        if (ocrSetupTask != null) {
            ocrSetupTask.cancel(true);
        }
        if (iconSearchTask != null) {
            iconSearchTask.cancel(true);
        }
        super.onStop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 100 and 101 are term and definition dictation, 10 is text from
        // CaptureTextActivity, 1888 is a camera photo, 1889 is a gallery pick, 11 is a row image,
        // and 12 is the lesson icon.
        switch (requestCode) {
            case 100: {
                if ((resultCode == RESULT_OK) && (intent != null)) {
                    ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognition result is used, so the result list is expected to
                    // be non-empty.
                    speechInputView.setWord(results.get(0));
                }
                break;
            }
            case 101: {
                if ((resultCode == RESULT_OK) && (intent != null)) {
                    ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechInputView.setDefinition(results.get(0));
                }
                break;
            }
            case 10:
                if ((resultCode == RESULT_OK) && (intent != null)) {
                    switch (cameraInputType) {
                        case 1:
                            ocrTargetView.setWord(intent.getStringExtra("SELECTED_TEXT"));
                            break;
                        case 2:
                            ocrTargetView.setDefinition(intent.getStringExtra("SELECTED_TEXT"));
                            break;
                        default:
                            break;
                    }
                }
                break;
            // The camera wrote the photo to imageUri; CaptureTextActivity gets that photo and the
            // capture row's source language, and its result comes back as request 10.
            case 1888: {
                if (resultCode == RESULT_OK) {
                    Intent captureIntent = new Intent(this, CaptureTextActivity.class);
                    captureIntent.putExtra("IMAGE_URI", imageUri);
                    captureIntent.putExtra("FROM_LANGUAGE", ocrTargetView.getSelectedItem().fromLanguage);
                    startActivityForResult(captureIntent, 10);
                }
                break;
            }
            case 1889: {
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen image in the intent's data; this local
                    // shadows the field, so the field imageUri keeps the camera URI.
                    Uri imageUri = intent.getData();
                    Intent captureIntent = new Intent(this, CaptureTextActivity.class);
                    captureIntent.putExtra("IMAGE_URI", imageUri);
                    captureIntent.putExtra("FROM_LANGUAGE", ocrTargetView.getSelectedItem().fromLanguage);
                    startActivityForResult(captureIntent, 10);
                }
                break;
            }
            case 11: {
                // A null imageSearchView means no row asked for a lookup, so the URL is dropped.
                if ((resultCode == RESULT_OK) && (intent != null) && (imageSearchView != null)) {
                    String imageUrl = intent.getStringExtra("IMAGE_URL");
                    if (imageUrl != null) {
                        imageSearchView.setImageUrl(intent.getStringExtra("IMAGE_URL"));
                    }
                }
                break;
            }
            case 12: {
                if ((resultCode == RESULT_OK) && (intent != null)) {
                    String imageUrl = intent.getStringExtra("IMAGE_URL");
                    if (imageUrl != null) {
                        // Stored in iconUrl before loading so that onStart can load the same icon
                        // again if the activity is recreated.
                        iconUrl = intent.getStringExtra("IMAGE_URL");
                        RequestOptions requestOptions = new RequestOptions();
                        BitmapSaveTarget target = new BitmapSaveTarget(this, 0);
                        com.bumptech.glide.RequestBuilder requestBuilder = Glide
                                .with(this)
                                .asBitmap()
                                .load(Uri.parse(iconUrl))
                                .apply(requestOptions.centerCrop()
                                        .dontAnimate()
                                        .dontTransform());
                        requestBuilder.into(target);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 8 is the camera permission and leads to launchCameraCapture; code 9 is the
            // storage permission and leads to a gallery pick under 1889. An empty grantResults,
            // which happens when the request was cancelled, is treated as denied.
            case 8:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    launchCameraCapture();
                } else {
                    Toast.makeText(this, getString(R.string.permission_camera_rationale), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1889);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.permission_gallery), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCaptureText(DefinitionItemView itemView, final int requestCode) {
        // term here holds the row's source language code, not the word itself.
        String term = itemView.getSelectedItem().fromLanguage;
        ocrTargetView = itemView;
        cameraInputType = requestCode;
        // The download prompt appears only when AppUtils does not list the language as supported
        // and no local data exists for it.
        if (!AppUtils.isSupportedOcrLanguage(this, term) && !ocrHelper.hasLanguageData(term)) {
            // The second country code is used only when term equals the second language id; any
            // other language gets the first country code.
            String countryCode = getString(R.string.first_country_code);
            if (term.equals(getString(R.string.second_language_id))) {
                countryCode = getString(R.string.second_country_code);
            }
            // The plain code is tried first and then the code with a country suffix, so for term
            // "x" and country "Y" the second lookup is for "x-Y"; -1 from both lookups means no
            // data file is offered.
            int index = Arrays.asList(tessdataLanguageCodes).indexOf(term) != -1 ?
                    Arrays.asList(tessdataLanguageCodes).indexOf(term) :
                    Arrays.asList(tessdataLanguageCodes).indexOf(term + "-" + countryCode);
            if (index != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.confirm));
                builder.setMessage(getString(R.string.wanna_download_ocr_data));
                // OcrDownloadListener receives the language, the country code and the index found
                // in tessdataLanguageCodes.
                builder.setPositiveButton(getString(R.string.yes_button), new OcrDownloadListener(this, term, countryCode, index, 1));
                builder.setNegativeButton(getString(R.string.no_button), new DialogButtonListener(1));
                builder.create().show();
            } else {
                Toast.makeText(this, getString(R.string.ocr_not_supported), Toast.LENGTH_LONG).show();
            }
        } else {
            // With local data, engine setup starts on the thread pool and runs at the same time as
            // the source dialog; a language supported only through AppUtils starts no setup task
            // but still shows the dialog.
            if (ocrHelper.hasLanguageData(term)) {
                ocrSetupTask = new BackgroundTask(this);
                ocrSetupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, term);
            }
            // The two-item list gives the camera choice first and the gallery choice second, and
            // DialogItemClickListener gets the same array.
            final CharSequence[] items = new CharSequence[2];
            items[0] = getResources().getString(R.string.from_camera);
            items[1] = getResources().getString(R.string.from_gallery);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name)).setIcon(R.drawable.app_icon);
            builder.setItems(items, new DialogItemClickListener(this, items, 3));
            builder.create().show();
        }
    }

    @Override
    public final void onDictateTerm(DefinitionItemView itemView) {
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechInputView = itemView;
        Word item = itemView.getSelectedItem();
        // The locale tag is the language code plus "_" plus a country code: the first language id
        // takes the first country code, and every other language takes the second.
        if (item.fromLanguage.equals(getResources().getString(R.string.first_language_id))) {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, item.fromLanguage + "_" + getResources().getString(R.string.first_country_code));
        } else {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, item.fromLanguage + "_" + getResources().getString(R.string.second_country_code));
        }
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
        try {
            // The recognised text comes back through onActivityResult under request 100 and goes
            // into speechInputView's term.
            startActivityForResult(speechIntent, 100);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_not_support_tts), Toast.LENGTH_SHORT).show();
            // If no recogniser exists, a view intent is tried as a fallback; if that also fails,
            // the failure is ignored and only the toast remains.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch")));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onDictateDefinition(DefinitionItemView itemView) {
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechInputView = itemView;
        Word item = itemView.getSelectedItem();
        // Same locale rule as for the term, but built from the row's target language, because the
        // dictated text is the definition.
        if (item.toLanguage.equals(getResources().getString(R.string.first_language_id))) {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, item.toLanguage + "_" + getResources().getString(R.string.first_country_code));
        } else {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, item.toLanguage + "_" + getResources().getString(R.string.second_country_code));
        }
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
        try {
            // Request 101 routes the result to the definition of speechInputView.
            startActivityForResult(speechIntent, 101);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_not_support_tts), Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch")));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onLookup(DefinitionItemView itemView) {
        // The row is recorded before the null check, so a row whose selected item is null still
        // becomes imageSearchView.
        imageSearchView = itemView;
        Word word = itemView.getSelectedItem();
        if (word == null) return;
        Intent picIntent = new Intent(this, GoogleImageChooserActivity.class);
        // CLEAR_TOP removes any activities above an existing chooser instance, so the result
        // returns here as request 11.
        picIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        picIntent.putExtra("INPUT_TEXT", word.term);
        picIntent.putExtra("FROM_LANGUAGE", word.fromLanguage);
        startActivityForResult(picIntent, 11);
    }

    @Override
    public final void onRemove(DefinitionItemView itemView) {
        Word wordToDelete = itemView.getSelectedItem();
        if (wordToDelete == null) return;
        // A lessonId of 0 marks a word not yet saved to a lesson; it is removed from the view,
        // from definitionViews and from words at once, and words.remove relies on Word's equals.
        if (wordToDelete.lessonId == 0) {
            definitionsContainer.removeView(itemView);
            definitionViews.remove(itemView);
            words.remove(wordToDelete);
        } else {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // Saved words need confirmation; the message shows the word's term and the current
            // lesson's title, and WordDeleteListener does the removal.
            alertBuilder.setMessage(String.format(getResources().getString(R.string.remove_word), wordToDelete.term, currentLesson.title));
            alertBuilder.setPositiveButton(getResources().getString(R.string.ok_button), new WordDeleteListener(this, wordToDelete, itemView));
            alertBuilder.setNegativeButton(getResources().getString(R.string.cancel_button), new DialogButtonListener(0));
            // The dialog is kept in a field so that onPause and onDestroy can dismiss it.
            removeWordDialog = alertBuilder.show();
        }
    }

    public final void launchCameraCapture() {
        Intent cameraIntent;
        // On API 23 and later the photo goes to a content URI from FileProvider under
        // cache/images; older versions pass a file URI in the external cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File photoFile = null;
            try {
                File tempDir = new File(getCacheDir(), "images/");
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                }
                // createTempFile picks a new unique name, so each capture on this path writes a
                // separate file; an IOException shows the low-storage toast and starts no capture.
                photoFile = File.createTempFile("temp_", ".jpg", tempDir);
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.low_storage_error), Toast.LENGTH_LONG).show();
            }
            if (photoFile != null) {
                try {
                    // The authority must match the FileProvider declared in the manifest, which
                    // here is the package name plus ".fileprovider".
                    imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 1888);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Older versions reuse one fixed file name, so each capture overwrites the
                // previous photo.
                File cacheFile = new File(getExternalCacheDir(), "temp_.jpg");
                File photoFile = null;
                // A directory with that name blocks the capture, and nothing is started.
                if (cacheFile.exists()) {
                    if (!cacheFile.isDirectory()) {
                        photoFile = cacheFile;
                    }
                } else {
                    try {
                        if (cacheFile.createNewFile()) {
                            photoFile = cacheFile;
                        }
                    } catch (IOException ignored) {
                        photoFile = cacheFile;
                    }
                }
                if (photoFile != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "Cache OCR snapshot");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Language translator OCR recognizer");
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    imageUri = Uri.fromFile(photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 1888);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static helper that checks Play services with GoogleApiAvailability and shows a dialog built
     * from the resulting status code.
     */
    public static void showPlayServicesErrorDialog(UpdateLessonActivity activity) {

        String message;
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext(), GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        // Only these five statuses map to a message; any other status, including success, leaves
        // the message empty while the dialog is still shown.
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
                message = activity.getResources().getString(R.string.google_service_missing);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = activity.getResources().getString(R.string.google_service_version_update_required);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = activity.getResources().getString(R.string.google_service_disabled);
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = activity.getResources().getString(R.string.google_service_invalid);
                break;
            case ConnectionResult.SERVICE_UPDATING:
                message = activity.getResources().getString(R.string.google_service_updating);
                break;
            default:
                message = "";
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("Google Play Service is out of date!").setIcon(R.drawable.app_icon);

        // The listener receives the status code, so the positive button can act on the same status
        // the message describes.
        alertBuilder.setPositiveButton(activity.getResources().getString(R.string.showgps_dialog_button_ok), new PlayServicesDialogListener(activity, status, 2));

        alertBuilder.setNegativeButton(activity.getResources().getString(R.string.showgps_dialog_button_cancel), new DialogButtonListener(2));

        // The message is set on an inflated view instead of with setMessage, so how it looks comes
        // from gps_dialog_message.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.gps_dialog_message, null);
        TextView messageTxt = (TextView) view.findViewById(R.id.txt_gps_message);
        messageTxt.setText(message);

        alertBuilder.setView(view);

        alertBuilder.create().show();
    }
}
