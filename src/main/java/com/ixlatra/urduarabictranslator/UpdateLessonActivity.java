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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.googlecode.tesseract.android.TessBaseAPI;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;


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
import app.ui.listeners.DefinitionDeleteCallback;
import app.ui.listeners.DefinitionEditCallback;
import app.ui.listeners.DefinitionItemCallback;
import app.ui.listeners.DefinitionLookupCallback;
import app.ui.listeners.DefinitionPlayCallback;
import dialog.DialogItemClickListener;
import app.util.AppUtils;
import app.util.StringUtils;

public class UpdateLessonActivity extends TTMABaseActivity implements
        DefinitionItemCallback, DefinitionEditCallback,
        DefinitionDeleteCallback, DefinitionPlayCallback,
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
    public ArrayList lessons;
    public String termLanguage;
    public String definitionLanguage;
    public String lessonIconPath;
    public TranslatorDatabase lessonDatabase;
    public SharedPreferences preferences;
    public androidx.appcompat.app.AlertDialog removeWordDialog;
    public int cameraInputType;
    public String iconUrl;
    public Uri imageUri;
    public Lesson currentLesson;

    // OCR data
    public String[] tessdataLanguageCodes;
    public String[] tessdataUris;
    public String[] tessdataFiles;
    public long[] downloadIds;
    public DownloadManager downloadManager;
    public BackgroundTask ocrDownloadTask;
    public ProgressDialog progressDialog;
    public String[] googleLanguageCodes;
    public String[] googleLanguageNames;
    public DefinitionItemView speechTermView;
    public DefinitionItemView speechDefinitionView;
    public DefinitionItemView imageTargetView;
    public OcrEngineHolder ocrHelper;
    public ImageSearchTask ocrTask;

    public final ArrayList definitionViews = new ArrayList();

    public final Handler handler = new Handler();
    public DispatchHolder preferencesHolder;
    public int pendingCounter = 0;
    public int pendingFlag = 0;

    public static final int DEFAULT_ID = 0;

    public Word[] currentWords = new Word[3];

    public final com.google.android.material.datepicker.BackClickListener backClickListener =
            new com.google.android.material.datepicker.BackClickListener(4, this);
    public final UpdateLessonClickListener saveClickListener = new UpdateLessonClickListener(this, 0);
    public final UpdateLessonClickListener deleteClickListener = new UpdateLessonClickListener(this, 1);

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_update_lesson);

        preferencesHolder = new DispatchHolder(this);
        Context applicationContext = getApplicationContext();
        com.google.android.gms.vision.text.TextRecognizer visionOptions = new com.google.android.gms.vision.text.TextRecognizer.Builder(applicationContext).build();
        // Warn about low storage when the vision component is not available
        if (!visionOptions.isOperational()
                && registerReceiver(null, new IntentFilter("android.intent.action.DEVICE_STORAGE_LOW")) != null) {
            Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
        }
        visionOptions.release();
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

        String[] arrayOfString = new String[lessons.size()];
        for (int i = 0; i < lessons.size(); i++) {
            arrayOfString[i] = "" + ((Lesson) lessons.get(i)).title;
        }
        ArrayList localArrayList = new ArrayList();
        for (int j = 0; j < arrayOfString.length; j++) {
            localArrayList.add(arrayOfString[j]);
        }
        ArrayAdapter localArrayAdapter = new ArrayAdapter(
                this, android.R.layout.simple_list_item_1, localArrayList);
        lessonListView.setAdapter(localArrayAdapter);

        searchView.setOnQueryTextListener(new LessonSearchListener(this, localArrayList, localArrayAdapter));

        File localObject = new File((String) ocrHelper.dataPath);
        if (!localObject.exists()) {
            localObject.mkdirs();
        }
        getResources().getStringArray(R.array.ocr_supported_language_codes);
        tessdataLanguageCodes = getResources().getStringArray(R.array.tessdata_array_language_codes);
        tessdataUris = getResources().getStringArray(R.array.tessdata_array_language_uris);
        tessdataFiles = getResources().getStringArray(R.array.tessdata_file_list);
        String[] arrayOfString2 = getResources().getStringArray(R.array.google_supported__language_codes);
        googleLanguageCodes = new String[arrayOfString2.length];
        googleLanguageNames = new String[arrayOfString2.length];
        for (int k = 0; k < arrayOfString2.length; k++) {
            googleLanguageCodes[k] = arrayOfString2[k].split(",")[0];
            googleLanguageNames[k] = arrayOfString2[k].split(",")[1];
        }
        addDefinitionButton = (FloatingActionButton) findViewById(R.id.fab_add_definition);
        definitionsContainer = (LinearLayout) findViewById(R.id.ll_definitions);
        // the rows are rebuilt from the saved words; their fields share ids, so their view state is not restored
        definitionsContainer.setSaveFromParentEnabled(false);
        definitionsScroll = (ScrollView) findViewById(R.id.sv_definitions);
        ArrayList termLanguageList = AppUtils.getSelectedLanguageNames(this);
        ArrayAdapter termLanguageAdapter = new ArrayAdapter(getApplicationContext(), R.layout.language_spinner_item, termLanguageList);
        termLanguageAdapter.setDropDownViewResource(R.layout.language_spinner_item);
        ArrayAdapter definitionLanguageAdapter = new ArrayAdapter(getApplicationContext(), R.layout.language_spinner_item, termLanguageList);
        definitionLanguageAdapter.setDropDownViewResource(R.layout.language_spinner_item);
        termLanguageSpinner.setAdapter(termLanguageAdapter);
        definitionLanguageSpinner.setAdapter(definitionLanguageAdapter);

        lessonIconView.setOnClickListener(new UpdateLessonClickListener(this, 2));
        lessonNameEdt.addTextChangedListener(new com.google.android.material.search.InputTextWatcher(this, 6));
        int id = getIntent().getIntExtra("LESSON_ID", DEFAULT_ID);
        currentLesson = lessonDatabase.getLesson(id);
        if (currentLesson != null) {
            String Title = currentLesson.title;
            updateLessonTitle.setText(Title);
            lessonNameEdt.setText(Title);
            lessonIconPath = currentLesson.description;
            if (!StringUtils.isEmpty(lessonIconPath)) {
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

        if (paramBundle != null) {
            words = paramBundle.getParcelableArrayList("WORD_DATAS");
            currentWords = Arrays.copyOf(paramBundle.getParcelableArray("CURRENT_WORDS"), currentWords.length, Word[].class);
            cameraInputType = paramBundle.getInt("CURRENT_CAMERA_INPUT_TYPE");
            String lessonName = paramBundle.getString("CURRENT_LESSON_NAME");
            lessonNameEdt.setText(lessonName);
            iconUrl = paramBundle.getString("CURRENT_LESSON_ICON_URL");
            imageUri = paramBundle.getParcelable("CURRENT_IMAGE_URI");

            for (int l = 0; l < words.size(); l++) {
                if (((Word) words.get(l)).wordId != DEFAULT_ID) {
                    Word word = lessonDatabase.getWord(((Word) words.get(l)).wordId);
                    if (word != null) {
                        ((Word) words.get(l)).notes = word.notes;
                    }
                }
            }
        } else {
            words = lessonDatabase.getWordsInLesson(id);

            if (words.size() > 0) {
                termLanguage = ((Word) words.get(0)).english;
                definitionLanguage = ((Word) words.get(0)).transliteration;
            } else {
                termLanguage = ((SharedPreferences) preferencesHolder.first).getString("FROM_LANGUAGE", "");
                definitionLanguage = ((SharedPreferences) preferencesHolder.first).getString("TO_LANGUAGE", "");
                if ("".equals(termLanguage)) {
                    termLanguage = getString(R.string.first_language_id);
                }
                if ("".equals(definitionLanguage)) {
                    definitionLanguage = getString(R.string.second_language_id);
                }
            }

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

        definitionsContainer.removeAllViews();

        for (Object item : words) {
            Word currentWord = (Word) item;
            DefinitionItemView itemView = new DefinitionItemView(this, currentWord);
            itemView.hostActivity = this;
            itemView.ownerActivity = this;
            itemView.sourceActivity = this;
            itemView.contextActivity = this;
            itemView.updateActivity = this;
            itemView.dialogActivity = this;

            // Restore old selection if possible
            Word currentSpeechWord = currentWords[0];
            if (currentSpeechWord != null) {
                if (currentWord.equalsContent(currentSpeechWord)) {

                    speechTermView = itemView;
                }
            }

            Word referenceWord = currentWords[1];
            if (referenceWord != null) {
                if (currentWord.equalsContent(referenceWord)) {

                    speechDefinitionView = itemView;
                }
            }

            Word wikiWord = currentWords[2];
            if (wikiWord != null) {
                if (currentWord.equalsContent(wikiWord)) {

                    imageTargetView = itemView;
                }
            }

            definitionsContainer.addView(itemView);
            definitionViews.add(itemView);
        }

        addDefinitionButton.setOnClickListener(new UpdateLessonClickListener(this, 3));
        termLanguageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this, DEFAULT_ID));
        definitionLanguageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        if (ocrTask != null) {
            ocrTask.cancel(true);
        }
        Iterator viewIterator = definitionViews.iterator();
        while (viewIterator.hasNext()) {
            DefinitionItemView defView = (DefinitionItemView) viewIterator.next();
            if (defView.suggestionAdapter != null) {
                defView.suggestionAdapter.cancel(true);
            }
            if (defView.imagePicker != null) {
                defView.imagePicker.cancel(true);
            }
            defView.ownerActivity = null;
            defView.sourceActivity = null;
            defView.contextActivity = null;
            defView.updateActivity = null;
            defView.dialogActivity = null;
        }
        if (removeWordDialog != null && removeWordDialog.isShowing()) {
            removeWordDialog.dismiss();
        }
        if (lessonDatabase != null) {
            lessonDatabase.close();
        }
        if (ocrHelper != null && ocrHelper.tessApi != null) {
            ((TessBaseAPI) ocrHelper.tessApi).end();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (removeWordDialog != null && removeWordDialog.isShowing()) {
            removeWordDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public final void onRestoreInstanceState(Bundle paramBundle) {
        super.onRestoreInstanceState(paramBundle);

        paramBundle.setClassLoader(Word.class.getClassLoader());
        words = paramBundle.getParcelableArrayList("WORD_DATAS");
        currentWords = Arrays.copyOf(paramBundle.getParcelableArray("CURRENT_WORDS"), currentWords.length, Word[].class);
        cameraInputType = paramBundle.getInt("CURRENT_CAMERA_INPUT_TYPE");
        paramBundle.getString("CURRENT_LESSON_NAME");
        iconUrl = paramBundle.getString("CURRENT_LESSON_ICON_URL");
    }

    @Override
    public final void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        paramBundle.setClassLoader(Word.class.getClassLoader());
        paramBundle.putParcelableArrayList("WORD_DATAS", words);
        if (speechTermView != null) {
            currentWords[0] = speechTermView.getSelectedItem();
        }
        if (speechDefinitionView != null) {
            currentWords[1] = speechDefinitionView.getSelectedItem();
        }
        if (imageTargetView != null) {
            currentWords[2] = imageTargetView.getSelectedItem();
        }
        paramBundle.putParcelableArray("CURRENT_WORDS", currentWords);
        paramBundle.putInt("CURRENT_CAMERA_INPUT_TYPE", cameraInputType);

        paramBundle.putString("CURRENT_LESSON_NAME", lessonNameEdt.getText().toString());
        paramBundle.putString("CURRENT_LESSON_ICON_URL", iconUrl);
        paramBundle.putParcelable("CURRENT_IMAGE_URI", imageUri);
    }

    @Override
    public final void onStart() {
        super.onStart();

        for (int i = 0; i < words.size(); i++) {
            if (((Word) words.get(i)).extra != null) {
                if ((i < definitionViews.size()) && (definitionViews.get(i) != null)) {
                    ((DefinitionItemView) definitionViews.get(i)).setImageUrl(((Word) words.get(i)).extra);
                }
            } else if (!StringUtils.isEmpty(((Word) words.get(i)).notes)) {
                if (i < definitionViews.size()) {
                    if (definitionViews.get(i) != null) {
                        ((DefinitionItemView) definitionViews.get(i)).setImage(((Word) words.get(i)).notes);
                    }
                }
            }
        }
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
        if (ocrDownloadTask != null) {
            ocrDownloadTask.cancel(true);
        }
        if (ocrTask != null) {
            ocrTask.cancel(true);
        }
        super.onStop();
    }

    @Override
    public final void onActivityResult(int paramInt1, int paramInt2, Intent intent) {
        super.onActivityResult(paramInt1, paramInt2, intent);
        switch (paramInt1) {
            case 100: {
                if ((paramInt2 == RESULT_OK) && (intent != null)) {
                    ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                    speechTermView.setWord(results.get(0));
                }
                break;
            }
            case 101: {
                if ((paramInt2 == RESULT_OK) && (intent != null)) {
                    ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                    speechTermView.setDefinition(results.get(0));
                }
                break;
            }
            case 10:
                if ((paramInt2 == RESULT_OK) && (intent != null)) {
                    switch (cameraInputType) {
                        case 1:
                            imageTargetView.setWord(intent.getStringExtra("SELECTED_TEXT"));
                            break;
                        case 2:
                            imageTargetView.setDefinition(intent.getStringExtra("SELECTED_TEXT"));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 1888: {
                if (paramInt2 == RESULT_OK) {
                    Intent captureIntent = new Intent(this, CaptureTextActivity.class);
                    captureIntent.putExtra("IMAGE_URI", imageUri);
                    captureIntent.putExtra("FROM_LANGUAGE", imageTargetView.getSelectedItem().english);
                    startActivityForResult(captureIntent, 10);
                }
                break;
            }
            case 1889: {
                if (paramInt2 == RESULT_OK) {
                    Uri imageUri = intent.getData();
                    Intent captureIntent = new Intent(this, CaptureTextActivity.class);
                    captureIntent.putExtra("IMAGE_URI", imageUri);
                    captureIntent.putExtra("FROM_LANGUAGE", imageTargetView.getSelectedItem().english);
                    startActivityForResult(captureIntent, 10);
                }
                break;
            }
            case 11: {
                if ((paramInt2 == RESULT_OK) && (intent != null) && (speechDefinitionView != null)) {
                    String imageUrl = intent.getStringExtra("IMAGE_URL");
                    if (imageUrl != null) {
                        speechDefinitionView.setImageUrl(intent.getStringExtra("IMAGE_URL"));
                    }
                }
                break;
            }
            case 12: {
                if ((paramInt2 == RESULT_OK) && (intent != null)) {
                    String imageUrl = intent.getStringExtra("IMAGE_URL");
                    if (imageUrl != null) {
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
    public final void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
        switch (paramInt) {
            case 8:
                if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == 0)) {
                    launchCameraCapture();
                } else {
                    Toast.makeText(this, getString(R.string.permission_camera_rationale), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == 0)) {
                    try {
                        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1889);
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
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
    public final void onPlay(DefinitionItemView aView, final int requestCode) {
        String term = aView.getSelectedItem().english;
        imageTargetView = aView;
        cameraInputType = requestCode;
        if (!AppUtils.isSupportedOcrLanguage(this, term) && !ocrHelper.hasLanguageData(term)) {
            String countryCode = getString(R.string.first_country_code);
            if (term.equals(getString(R.string.second_language_id))) {
                countryCode = getString(R.string.second_country_code);
            }
            int index = Arrays.asList(tessdataLanguageCodes).indexOf(term) != -1 ?
                    Arrays.asList(tessdataLanguageCodes).indexOf(term) :
                    Arrays.asList(tessdataLanguageCodes).indexOf(term + "-" + countryCode);
            if (index != -1) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
                localBuilder.setTitle(getString(R.string.confirm));
                localBuilder.setMessage(getString(R.string.wanna_download_ocr_data));
                localBuilder.setPositiveButton(getString(R.string.yes_button), new OcrDownloadListener(this, term, countryCode, index, 1));
                localBuilder.setNegativeButton(getString(R.string.no_button), new DialogButtonListener(1));
                localBuilder.create().show();
            } else {
                Toast.makeText(this, getString(R.string.ocr_not_supported), Toast.LENGTH_LONG).show();
            }
        } else {
            if (ocrHelper.hasLanguageData(term)) {
                ocrDownloadTask = new BackgroundTask(this);
                ocrDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, term);
            }
            final CharSequence[] items = new CharSequence[2];
            items[DEFAULT_ID] = getResources().getString(R.string.from_camera);
            items[1] = getResources().getString(R.string.from_gallery);

            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
            localBuilder.setTitle(getResources().getString(R.string.app_name)).setIcon(R.drawable.app_icon);
            localBuilder.setItems(items, new DialogItemClickListener(this, items, 3));
            localBuilder.create().show();
        }
    }

    @Override
    public final void onEdit(DefinitionItemView aView) {
        Intent speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        speechIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        speechTermView = aView;
        Word item = aView.getSelectedItem();
        if (item.english.equals(getResources().getString(R.string.first_language_id))) {
            speechIntent.putExtra("android.speech.extra.LANGUAGE", item.english + "_" + getResources().getString(R.string.first_country_code));
        } else {
            speechIntent.putExtra("android.speech.extra.LANGUAGE", item.english + "_" + getResources().getString(R.string.second_country_code));
        }
        speechIntent.putExtra("android.speech.extra.PROMPT", getString(R.string.speak_now));
        try {
            startActivityForResult(speechIntent, 100);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_not_support_tts), Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch")));
            } catch (Exception localException) {
            }
        }
    }

    @Override
    public final void onDelete(DefinitionItemView aView) {
        Intent speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        speechIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        speechTermView = aView;
        Word item = aView.getSelectedItem();
        if (item.transliteration.equals(getResources().getString(R.string.first_language_id))) {
            speechIntent.putExtra("android.speech.extra.LANGUAGE", item.transliteration + "_" + getResources().getString(R.string.first_country_code));
        } else {
            speechIntent.putExtra("android.speech.extra.LANGUAGE", item.transliteration + "_" + getResources().getString(R.string.second_country_code));
        }
        speechIntent.putExtra("android.speech.extra.PROMPT", getString(R.string.speak_now));
        try {
            startActivityForResult(speechIntent, 101);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_not_support_tts), Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch")));
            } catch (Exception localException) {
            }
        }
    }

    @Override
    public final void onLookup(DefinitionItemView aView) {
        speechDefinitionView = aView;
        Word word = aView.getSelectedItem();
        if (word == null) return;
        Intent picIntent = new Intent(this, GoogleImageChooserActivity.class);
        picIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        picIntent.putExtra("INPUT_TEXT", word.urdu);
        picIntent.putExtra("FROM_LANGUAGE", word.english);
        startActivityForResult(picIntent, 11);
    }

    @Override
    public final void onItemAction(DefinitionItemView aView) {
        Word wordToDelete = aView.getSelectedItem();
        if (wordToDelete == null) return;
        if (wordToDelete.categoryId == 0) {
            definitionsContainer.removeView(aView);
            definitionViews.remove(aView);
            words.remove(wordToDelete);
        } else {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertBuilder.setMessage(String.format(getResources().getString(R.string.remove_word), wordToDelete.urdu, currentLesson.title));
            alertBuilder.setPositiveButton(getResources().getString(R.string.ok_button), new WordDeleteListener(this, wordToDelete, aView));
            alertBuilder.setNegativeButton(getResources().getString(R.string.cancel_button), new DialogButtonListener(DEFAULT_ID));
            removeWordDialog = alertBuilder.show();
        }
    }

    public final void launchCameraCapture() {
        Intent cameraIntent;
        if (Build.VERSION.SDK_INT >= 23) {
            File photoFile = null;
            try {
                File tempDir = new File(getCacheDir(), "images/");
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                }
                photoFile = File.createTempFile("temp_", ".jpg", tempDir);
            } catch (IOException localException) {
                Toast.makeText(this, getString(R.string.low_storage_error), Toast.LENGTH_LONG).show();
            }
            if (photoFile != null) {
                try {
                    imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    cameraIntent.putExtra("output", imageUri);
                    startActivityForResult(cameraIntent, 1888);
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                File cacheFile = new File(getExternalCacheDir(), "temp_.jpg");
                File photoFile = null;
                if (cacheFile.exists()) {
                    if (!cacheFile.isDirectory()) {
                        photoFile = cacheFile;
                    }
                } else {
                    try {
                        if (cacheFile.createNewFile()) {
                            photoFile = cacheFile;
                        }
                    } catch (IOException localException) {
                        photoFile = cacheFile;
                    }
                }
                if (photoFile != null) {
                    ContentValues values = new ContentValues();
                    values.put("title", "Cache OCR snapshot");
                    values.put("description", "Language translator OCR recognizer");
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    imageUri = Uri.fromFile(photoFile);
                    cameraIntent.putExtra("output", imageUri);
                    startActivityForResult(cameraIntent, 1888);
                }
            } catch (ActivityNotFoundException localActivityNotFoundException) {
                Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void showPlayServicesErrorDialog(UpdateLessonActivity activity) {

        String message;
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext(), GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        switch (status) {
            case 1:
                message = activity.getResources().getString(R.string.google_service_missing);
                break;
            case 2:
                message = activity.getResources().getString(R.string.google_service_version_update_required);
                break;
            case 3:
                message = activity.getResources().getString(R.string.google_service_disabled);
                break;
            case 9:
                message = activity.getResources().getString(R.string.google_service_invalid);
                break;
            case 18:
                message = activity.getResources().getString(R.string.google_service_updating);
                break;
            default:
                message = "";
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("Google Play Service is out of date!").setIcon(R.drawable.app_icon);

        alertBuilder.setPositiveButton(activity.getResources().getString(R.string.showgps_dialog_button_ok), new PlayServicesDialogListener(activity, status, 2));

        alertBuilder.setNegativeButton(activity.getResources().getString(R.string.showgps_dialog_button_cancel), new DialogButtonListener(2));

        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.gps_dialog_message, null);
        TextView messageTxt = (TextView) view.findViewById(R.id.txt_gps_message);
        messageTxt.setText(message);

        alertBuilder.setView(view);

        alertBuilder.create().show();
    }
}
