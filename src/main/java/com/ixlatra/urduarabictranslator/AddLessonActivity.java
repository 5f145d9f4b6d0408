/*
 * Builds a new lesson from a name, an optional icon and a list of term/definition rows, each row a
 * DefinitionItemView backed by one Word in wordList. Rows are filled by speech dictation, by OCR
 * of a camera or gallery image through CaptureTextActivity, or by picking a web image, and each
 * result comes back through onActivityResult keyed by request code. Before launching such a
 * request the activity records the target row in focusedView, imageTargetView or ocrTargetView,
 * and that field decides which row the result is written to. Those three rows, the word list and
 * the pending camera URI are saved across recreation, and onCreate rebuilds the rows and re-links
 * the targets by matching Word content. The camera path runs in order: onCaptureText picks the row
 * and input type, launchCamera or the gallery picker returns 1888 or 1889, and CaptureTextActivity
 * then returns 10 with the chosen text.
 */
package com.ixlatra.urduarabictranslator;

import ocr.OcrEngineHolder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.activity.result.contract.ActivityResultContracts;

import app.listeners.AddLessonClickListener;
import app.listeners.NoOpDialogListener;
import listeners.PlayServicesDialogListener;
import app.listeners.AddLessonClickListener2;
import app.listeners.OcrDownloadListener;
import app.listeners.ImageSearchTask;
import app.listeners.BackgroundTask;
import app.listeners.AddLessonLanguageListener;
import app.listeners.BitmapSaveTarget2;
import listeners.DialogButtonListener;
import dialog.DialogItemClickListener;
import app.database.TranslatorDatabase;

import app.ui.listeners.DefinitionRemoveCallback;
import app.ui.listeners.DefinitionLookupCallback;
import app.ui.listeners.DefinitionDictationCallback;
import app.ui.listeners.DefinitionCaptureCallback;
import app.ui.listeners.TermDictationCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.util.AppUtils;
import app.util.StringUtils;

/**
 * The activity for adding a new lesson
 */
public class AddLessonActivity extends TTMABaseActivity
        implements DefinitionRemoveCallback, TermDictationCallback, DefinitionDictationCallback, DefinitionCaptureCallback,
        DefinitionLookupCallback
{
    /**
     * Value 0, the same value onCreate falls back to when the starting intent has no
     * BUSINESS_DIRECTION extra.
     */
    public static final int DEFAULT_BUSINESS_DIRECTION = 0;

    public long[] downloadIds;

    public TextInputEditText lessonNameInput;
    public LinearLayout definitionsLayout;
    public LinearLayout saveLayout;
    public ScrollView definitionsScroll;
    public ImageView lessonIconView;
    public ImageView saveImageView;

    public String fromLanguage; //Languages importing from
    public String toLanguage; //Languages to export

    public String[] googleLanguageNames; //All google supported language names
    public String[] googleLanguageCodes; //All google supported language codes

    public String[] tessdataLanguageCodes; //All currently supported tessdata language codes + country ISO 2 codes
    public String[] tessdataLanguageUris; //All currently supported tessdata language package uri
    public String[] tessdataFileNames; //All currently supported tessdata file name

    public String currentLessonName; //current lesson name
    public String defaultLessonName; //Default lesson name
    public String lessonIconUrl; //Current lesson icon
    public String lessonIconFileName; //File name of the saved lesson icon
    public String pendingOcrLanguage;

    public int businessDirection; //Business direction

    public OcrEngineHolder ocrEngine; //OCR engine

    public int cameraInputType; //Camera input type, 1: OCR term, 2: OCR definition

    public int ocrFileCount = 0;
    public int ocrFileIndex = 0;

    public SharedPreferences preferences;
    public TranslatorDatabase dbHelper;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread when the framework creates it.
     */
    public final android.os.Handler mainHandler = new android.os.Handler();

    /**
     * Where the camera app is told to write its photo; it is kept in saved state so the 1888
     * result can still find the image after the activity is recreated.
     */
    public Uri captureImageUri;

    /**
     * Holds the row views in the same order as wordList; onStart reads both lists by the same
     * index and onRemove removes from both, so they must stay aligned.
     */
    public ArrayList definitionViews; //View for an item
    public ArrayList wordList; //Word list of a deck

    public ImageSearchTask imageSearchTask;
	
	public DownloadManager downloadManager;

    public DefinitionItemView focusedView; //Item view of the item, being focused
    public DefinitionItemView imageTargetView; //Item view of the item, of which image is being chose
    public DefinitionItemView ocrTargetView; //Item view of the item, of which text is being OCR's scanned

    public BackgroundTask ocrLoadTask; //AsyncTask for loading OCR data

    public Spinner termLanguageSpinner;
    public Spinner definitionLanguageSpinner;
    public ProgressDialog progressDialog;

    /**
     * Three slots, in order focused row, image target row and OCR target row, each holding that
     * row's Word so the target can be found again after recreation.
     */
    public Word[] currentWords = new Word[3];

    public final AddLessonClickListener backClickListener = new AddLessonClickListener(this,1);

    /**
     * The same listener instance is attached to both the save icon and the save layout, so either
     * tap takes the same path.
     */
    public final AddLessonClickListener2 saveClickListener = new AddLessonClickListener2(this,0);

    public View backButton;

    /**
     * The registration runs in the constructor, before the activity is created, because the result
     * registry only accepts registrations that early.
     */
    public AddLessonActivity()
    {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultCallback callback = result -> { };
        //Registers an activity result launcher with the activity's result registry
        registerForActivityResult(contract, callback);
    }

    /**
     * Saves Words rather than views, because the rows are rebuilt in onCreate and re-linked to
     * these Words by content. A target slot whose view is null keeps whatever it held before.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The class loader lets the Word parcelables inside the bundle be unmarshalled when the
        // state is read back.
        outState.setClassLoader(Word.class.getClassLoader());

        outState.putParcelableArrayList("WORD_DATAS",wordList);

        if (focusedView!=null)
            currentWords[0] = focusedView.getSelectedItem();

        if (imageTargetView!=null)
            currentWords[1] = imageTargetView.getSelectedItem();

        if (ocrTargetView!=null)
            currentWords[2] = ocrTargetView.getSelectedItem();

        outState.putParcelableArray("CURRENT_WORDS",currentWords);

        outState.putInt("CURRENT_CAMERA_INPUT_TYPE",cameraInputType);

        // Stores the live text of the input field, not the currentLessonName field, so edits the
        // user typed since the last restore are kept.
        outState.putString("CURRENT_LESSON_NAME",lessonNameInput.getText().toString());

        outState.putString("DEFAULT_LESSON_NAME",defaultLessonName);

        outState.putString("CURRENT_LESSON_ICON_URL", lessonIconUrl);

        outState.putParcelable("CURRENT_IMAGE_URI", captureImageUri);
    }

    /**
     * Runs after onStart and reassigns the same fields onCreate already read from this bundle; it
     * does not touch the views, the lesson name input or captureImageUri.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        savedInstanceState.setClassLoader(Word.class.getClassLoader());

        wordList = savedInstanceState.getParcelableArrayList("WORD_DATAS");

        // Arrays.copyOf with Word[].class turns the stored Parcelable[] into a Word[] of length 3,
        // padding with null if fewer were stored.
        currentWords = Arrays.copyOf(savedInstanceState.getParcelableArray("CURRENT_WORDS"), currentWords.length, Word[].class);

        cameraInputType = savedInstanceState.getInt("CURRENT_CAMERA_INPUT_TYPE");

        currentLessonName = savedInstanceState.getString("CURRENT_LESSON_NAME");

        defaultLessonName = savedInstanceState.getString("DEFAULT_LESSON_NAME");

        lessonIconUrl = savedInstanceState.getString("CURRENT_LESSON_ICON_URL");
    }

    /**
     * Reads settings and language tables, binds views and listeners, then either restores the word
     * list and targets from the bundle or starts with an empty list, and builds one row per Word.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.ixlatra.urduarabictranslator.R.layout.activity_add_lesson);

        preferences = getSharedPreferences("preference_translator_key", MODE_PRIVATE);

        //OCR not operational and device storage is low
        Context applicationContext = getApplicationContext();
        // The Vision text recognizer is built only to ask whether it is operational, and it is
        // released right after.
        com.google.android.gms.vision.text.TextRecognizer textRecognizer = new com.google.android.gms.vision.text.TextRecognizer.Builder(applicationContext).build();
        boolean operational =
                textRecognizer.isOperational();
        // Passing a null receiver returns the current sticky storage-low broadcast without
        // registering anything, so a non-null result means storage is low now. The warning shows
        // only when the recognizer is not operational and storage is low.
        if (!operational
                && registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null) {
            Toast.makeText(AddLessonActivity.this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
        }
        textRecognizer.release();

        ocrEngine = new OcrEngineHolder(this);

        preferences = getSharedPreferences("preference_translator_key", MODE_PRIVATE);

        dbHelper = new TranslatorDatabase(this);

        // Creates the Tesseract data folder up front so later checks for and downloads of language
        // data have a directory to use.
        File tessDataFolder = new File(ocrEngine.dataPath);
        if (!tessDataFolder.exists())
            tessDataFolder.mkdirs();

        Intent intent = getIntent();
        businessDirection = intent.getIntExtra("BUSINESS_DIRECTION",0);

        getResources().getStringArray(R.array.ocr_supported_language_codes);

        tessdataLanguageCodes =
                getResources().getStringArray(R.array.tessdata_array_language_codes);

        tessdataLanguageUris =
                getResources().getStringArray(R.array.tessdata_array_language_uris);

        tessdataFileNames =
                getResources().getStringArray(R.array.tessdata_file_list);

        // Each entry holds a name and a code separated by a comma. For example, "Name,xx" gives
        // the name "Name" and the code "xx", stored at the same index. An entry without a comma
        // would fail at index 1.
        String[] tempLanguages =
                getResources()
                        .getStringArray(R.array.google_supported__language_codes);
        googleLanguageNames = new String[tempLanguages.length];
        googleLanguageCodes = new String[tempLanguages.length];

        for (int i = 0; i < tempLanguages.length; i++) {
            googleLanguageNames[i] = tempLanguages[i].split(",")[0];
            googleLanguageCodes[i] = tempLanguages[i].split(",")[1];
        }

        FloatingActionButton addDefinitionButton =
                findViewById(R.id.fab_add_definition);
        definitionsLayout = findViewById(R.id.ll_definitions);
        // the rows are rebuilt from the saved words; their fields share ids, so their view state is not restored
        definitionsLayout.setSaveFromParentEnabled(false);
        lessonNameInput = findViewById(R.id.edt_lesson_name);
        definitionsScroll = findViewById(R.id.sv_definitions);
        lessonIconView = findViewById(R.id.img_lesson_icon);
        termLanguageSpinner = findViewById(R.id.term_language_spinner);
        definitionLanguageSpinner = findViewById(R.id.definition_language_spinner);
        backButton = findViewById(R.id.img_back);
        saveImageView = findViewById(R.id.img_save);
        saveLayout = findViewById(R.id.ll_save);

        backButton.setOnClickListener(backClickListener);
        saveImageView.setOnClickListener(saveClickListener);
        saveLayout.setOnClickListener(saveClickListener);

        // On recreation the lesson name is written back into the input and the pending camera URI
        // is restored, so a photo taken while the activity was gone can still be opened.
        if (savedInstanceState!=null)
        {
            wordList = savedInstanceState.getParcelableArrayList("WORD_DATAS");
            currentWords = Arrays.copyOf(savedInstanceState.getParcelableArray("CURRENT_WORDS"), currentWords.length, Word[].class);
            cameraInputType = savedInstanceState.getInt("CURRENT_CAMERA_INPUT_TYPE");
            currentLessonName = savedInstanceState.getString("CURRENT_LESSON_NAME");
            defaultLessonName = savedInstanceState.getString("DEFAULT_LESSON_NAME");
            lessonNameInput.setText(currentLessonName);
            lessonIconUrl = savedInstanceState.getString("CURRENT_LESSON_ICON_URL");
            captureImageUri = savedInstanceState.getParcelable("CURRENT_IMAGE_URI");
        }
        else
            wordList = new ArrayList();

        // An empty stored value, which is also the default when the key is missing, falls back to
        // the first and second language ids.
        fromLanguage = preferences.getString("FROM_LANGUAGE","");
        toLanguage = preferences.getString("TO_LANGUAGE","");

        if ("".equals(fromLanguage))
            fromLanguage =
                    getString(R.string.first_language_id);

        if ("".equals(toLanguage))
            toLanguage =
                    getString(R.string.second_language_id);
        // Both spinners show the same language list but use separate adapters.
        final ArrayList languages = AppUtils.getSelectedLanguageNames(this);

        ArrayAdapter termArrayAdapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.language_spinner_item,
                languages );
        termArrayAdapter.setDropDownViewResource(R.layout.language_spinner_item);

        ArrayAdapter definitionArrayAdapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.language_spinner_item,
                languages);
        definitionArrayAdapter.setDropDownViewResource(R.layout.language_spinner_item);

        termLanguageSpinner.setAdapter(termArrayAdapter);
        definitionLanguageSpinner.setAdapter(definitionArrayAdapter);

        // The first language id maps to position 0 and any other value to position 1, so only two
        // languages are expected in the list.
        if (fromLanguage.equals(getString(R.string.first_language_id)))
            termLanguageSpinner.setSelection(0);
        else
            termLanguageSpinner.setSelection(1);

        if (toLanguage.equals(getString(R.string.first_language_id)))
            definitionLanguageSpinner.setSelection(0);
        else
            definitionLanguageSpinner.setSelection(1);

        termLanguageSpinner.setOnItemSelectedListener(new AddLessonLanguageListener(this,0));
        definitionLanguageSpinner.setOnItemSelectedListener(new AddLessonLanguageListener(this,1));

        lessonIconView.setOnClickListener(new AddLessonClickListener(this,0));

        lessonNameInput.addTextChangedListener(new com.google.android.material.search.InputTextWatcher(this,2));

        definitionViews = new ArrayList();

        // Each row gets this activity as all five of its callbacks. Its Word is compared by
        // content against the three saved targets; for example, if the saved OCR target equals the
        // third Word, ocrTargetView becomes the third row, so a pending OCR result lands there.
        // When two Words have equal content, the later row wins.
        for (Object object: wordList)
        {
            Word item = (Word) object;
            DefinitionItemView curView = new DefinitionItemView(this, item);

            curView.removeHandler = this;
            curView.definitionSpeechHandler = this;
            curView.wordSpeechHandler = this;
            curView.captureHandler = this;
            curView.imageSearchHandler = this;

            if (currentWords!=null)
            {
                Word word = currentWords[0];
                if (word!=null && item.equalsContent(word))
                    focusedView = curView;

                word = currentWords[1];
                if (word!=null && item.equalsContent(word))
                    imageTargetView = curView;

                word = currentWords[2];
                if (word!=null && item.equalsContent(word))
                    ocrTargetView = curView;
            }


            definitionsLayout.addView(curView);
            definitionViews.add(curView);
        }


        addDefinitionButton.setOnClickListener(new AddLessonClickListener2(this,1));
    }

    /**
     * Reloads each row's image, preferring an image URL over a stored image name. Rows with
     * neither are left as they are. Then the lesson icon, if set, is loaded again as a
     * centre-cropped bitmap.
     */
    @Override
    public final void onStart()
    {
        super.onStart();

        for (int i = 0; i < wordList.size(); i++) {
            if (((Word)wordList.get(i)).imageUrl != null) {
                ((DefinitionItemView) definitionViews.get(i)).setImageUrl(((Word) wordList.get(i)).imageUrl);
            }
            else if (!StringUtils.isEmpty(((Word)wordList.get(i)).imageName)){
                ((DefinitionItemView) definitionViews.get(i)).setImage(((Word)wordList.get(i)).imageName);
            }
        }


        if (lessonIconUrl!=null && !"".equals(lessonIconUrl))
        {
            RequestOptions
                    requestOptions = new RequestOptions().centerCrop();

            //Load the chosen image into the preview holder

            com.bumptech.glide.RequestBuilder
                    requestBuilder = com.bumptech.glide.Glide.with(this)
                    .asBitmap()
                    .load(Uri.parse(lessonIconUrl))
                    .apply(requestOptions.dontAnimate()
                            .dontTransform());

            requestBuilder.into(new BitmapSaveTarget2(this,0));
        }
    }

    /**
     * Cancels the OCR data load with interruption allowed whenever the activity leaves the
     * foreground.
     */
    @Override
    public final void onStop()
    {
        if (ocrLoadTask!=null)
            ocrLoadTask.cancel(true);

        super.onStop();
    }

    /**
     * Cancels the page-level and per-row background tasks and drops each row's references to this
     * activity. It then closes the database and ends the Tesseract engine if one was created.
     */
    @Override
    public final void onDestroy()
    {
        if(imageSearchTask!=null)
            imageSearchTask.cancel(true);


        for(Object object:definitionViews)
        {
            DefinitionItemView view = (DefinitionItemView)object;

            if(view.imageSearchTask!=null)
                view.imageSearchTask.cancel(true);

            if(view.translateTask!=null)
                view.translateTask.cancel(true);

            view.definitionSpeechHandler = null;
            view.wordSpeechHandler = null;
            view.captureHandler = null;
            view.removeHandler = null;
            view.imageSearchHandler = null;
		}
        if(dbHelper!=null)
            dbHelper.close();

        if (ocrEngine!=null)
        {
            TessBaseAPI tessBaseAPI = ocrEngine.tessApi;
            if (tessBaseAPI!=null)
                tessBaseAPI.end();
        }

        super.onDestroy();
    }

    /**
     * Handler for result intents: dictation results, captured or picked
     * images for OCR, OCR text and chosen images
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Stores lessonIconUrl before loading it so onStart and saved state use the new icon.
            case 12 : //Choosing image for lesson icon
                if (resultCode == RESULT_OK) {

                    if (data !=null && data.getStringExtra("IMAGE_URL")!=null)
                    {
                        lessonIconUrl = data.getStringExtra("IMAGE_URL");

                        RequestOptions
                                requestOptions = new RequestOptions().centerCrop();

                        //Load the chosen image into the preview holder

                        com.bumptech.glide.RequestBuilder
                                requestBuilder = com.bumptech.glide.Glide.with(this)
                                .asBitmap()
                                .load(Uri.parse(lessonIconUrl))
                                .apply(requestOptions.dontAnimate()
                                        .dontTransform());

                        requestBuilder.into(new BitmapSaveTarget2(this,1));
                    }

                }
                break;

            // Nothing happens if no row was recorded as the image target, for example when the
            // result arrives with no row chosen.
            case 11 : //Choosing image from web search engine to set for the selected item
                if (resultCode == RESULT_OK) {

                    if (data !=null && imageTargetView!=null
                            && data.getStringExtra("IMAGE_URL")!=null)
                        imageTargetView.setImageUrl(data.getStringExtra("IMAGE_URL"));
                }
                break;

            case 10 : //Choosing text from camera to set for the selected item
                if (resultCode == RESULT_OK) {

                    if (data !=null)
                    {
                        // cameraInputType was set by onCaptureText before the capture started; any
                        // value other than 1 or 2 drops the text.
                        if (cameraInputType == 1) //Is text term
                            ocrTargetView.setWord(data.getStringExtra("SELECTED_TEXT"));
                        else if (cameraInputType == 2) //Is definition
                            ocrTargetView.setDefinition(data.getStringExtra("SELECTED_TEXT"));
                    }

                }
                break;

            case 100://For dictation
                if(resultCode == RESULT_OK && null != data ){
                    // The recognizer returns its matches best first, so only the first one is
                    // used, written into the row recorded in focusedView.
                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    focusedView.setWord(text.get(0));

                }
                break;
            case 101://For dictation of definition
                if(resultCode == RESULT_OK && null != data ){
                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    focusedView.setDefinition(text.get(0));
                }
                break;
            // The camera wrote the photo to captureImageUri, given as EXTRA_OUTPUT, so the
            // returned intent is not read. The image and the OCR row's source language go to
            // CaptureTextActivity, which answers with code 10.
            case 1888 :
                if (resultCode == RESULT_OK) {
                    final Intent intent = new Intent(this, CaptureTextActivity.class);
                    intent.putExtra("IMAGE_URI", captureImageUri);
                    intent.putExtra("FROM_LANGUAGE",ocrTargetView.getSelectedItem().fromLanguage);
                    startActivityForResult(intent, 10);
                }
                break;
            // A gallery pick returns the image URI in the result data itself, unlike the camera
            // path.
            case 1889 :
                if (resultCode == RESULT_OK)
                {
                    final Uri imageUri = data.getData();
                    final Intent intent = new Intent(AddLessonActivity.this, CaptureTextActivity.class);
                    intent.putExtra("IMAGE_URI", imageUri);
                    intent.putExtra("FROM_LANGUAGE",ocrTargetView.getSelectedItem().fromLanguage);
                    startActivityForResult(intent, 10);
                }
                break;
        }
    }

    @Override
    public final void onDictateTerm(DefinitionItemView view) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        focusedView = view;

        Word selectedItem = view.getSelectedItem();
        if (selectedItem.fromLanguage.equals(getResources()
                .getString(R.string.first_language_id)))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    selectedItem.fromLanguage + "_"
                            + getResources().getString(R.string.first_country_code));
        else
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    selectedItem.fromLanguage + "_"
                            + getResources().getString(R.string.second_country_code));

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));

        try {
            startActivityForResult(intent, 100);

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.device_not_support_tts),
                    Toast.LENGTH_SHORT).show();

            try {
                Intent intent1 = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch"));
                startActivity(intent1);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void onDictateDefinition(DefinitionItemView view) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        focusedView = view;

        Word selectedItem = view.getSelectedItem();
        if (selectedItem.toLanguage.equals(getResources()
                .getString(R.string.first_language_id)))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    selectedItem.toLanguage + "_"
                            + getResources().getString(R.string.first_country_code));
        else
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    selectedItem.toLanguage + "_"
                            + getResources().getString(R.string.second_country_code));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));

        try {
            startActivityForResult(intent, 101);

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.device_not_support_tts),
                    Toast.LENGTH_SHORT).show();

            try {
                Intent intent1 = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch"));
                startActivity(intent1);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void onRemove(DefinitionItemView view)
    {
        definitionsLayout.removeView(view);
        definitionViews.remove(view);
        wordList.remove(view.getSelectedItem());
    }

    @Override
    public final void onCaptureText(DefinitionItemView view, int inputType) {
        final String langCode = view.getSelectedItem().fromLanguage;

        cameraInputType = inputType;

        ocrTargetView = view;

        if ( (!AppUtils.isSupportedOcrLanguage(this,langCode))
                && (!ocrEngine.hasLanguageData(langCode)))
        {
            //Available OCR data language
            String countryCode =
                    getString(R.string.first_country_code);

            // The country code defaults to the first one and switches only when the language is
            // the second language id. For example, code "xx" not found directly is then looked up
            // as "xx-YY".
            if (langCode.equals(getString(R.string.second_language_id)))
                countryCode = getString(R.string.second_country_code);

            int position = Arrays.asList(tessdataLanguageCodes).indexOf(langCode);

            if (position==-1)
                position = Arrays.asList(tessdataLanguageCodes).indexOf(
                        langCode + "-" + countryCode);

            if (position!=-1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.confirm));
                builder.setMessage(getString(R.string.wanna_download_ocr_data));

                builder.setPositiveButton(getString(R.string.yes_button), new OcrDownloadListener(this, langCode, countryCode, position,0));

                builder.setNegativeButton(getString(R.string.no_button), new DialogButtonListener(3,this));

                AlertDialog dialog = builder.create();

                dialog.show();
            }
            else
            {
                Toast.makeText(this,
                        getString(R.string.ocr_not_supported),
                        Toast.LENGTH_LONG).show();
            }
        } else
        {
            if (ocrEngine.hasLanguageData(langCode))
            {
                // The task is kept in ocrLoadTask so onStop can cancel it, and it runs on the
                // shared thread pool rather than the serial default executor.
                ocrLoadTask = new BackgroundTask(this);

                ocrLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{langCode});
            }
            final CharSequence[] items = {
                    getResources().getString(R.string.from_camera),getResources().getString(R.string.from_gallery)
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name))
                    .setIcon(R.drawable.app_icon);
            builder.setItems(items, new DialogItemClickListener(this,items,1));

            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    /**
     * Code 8 continues to launchCamera once the camera permission is granted. Code 9 opens the
     * gallery picker, whose result returns as 1889. An empty grant array, which happens when the
     * request is interrupted, counts as denied.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 8: //Camera permission for OCR
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    Toast.makeText(this, getString(R.string.permission_camera_rationale), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9: //Gallery permission for OCR
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1889);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.permission_gallery), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * On API 23 and above it creates a unique temp file under the cache images folder and shares
     * it through a FileProvider URI, whose authority is the package name plus ".fileprovider" and
     * must match the provider the app declares. Below that it reuses one fixed file in the
     * external cache and shares it as a file URI. Either way the photo is requested with code
     * 1888.
     */
    public final void launchCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File outputImage = null;
            try {
                File outputDir = new File(getCacheDir(),"images/");
                // mkdir creates only the last folder level, which is enough because the cache
                // directory itself already exists.
                if (!outputDir.exists())
                    outputDir.mkdir();
                // If the temp file cannot be created, the user sees the low-storage toast and no
                // camera is launched.
                outputImage = File.createTempFile("temp_", ".jpg",outputDir);
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.low_storage_error), Toast.LENGTH_LONG).show();

            }
            if (outputImage!=null) {
                try {
                    captureImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputImage);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
                    startActivityForResult(intent, 1888);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File outputImage = new File(getExternalCacheDir(), "temp_.jpg");
                if (outputImage.exists() && !outputImage.isDirectory()) {
                } else {
                    try {
                        // If the file cannot be created, outputImage becomes null and the camera
                        // is not launched.
                        if (!outputImage.createNewFile()) {
                            outputImage = null;
                        }
                    } catch (IOException e) {

                    }
                }
                if (outputImage!=null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "Cache OCR snapshot");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Language translator OCR recognizer");
                    captureImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    captureImageUri = Uri.fromFile(outputImage);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
                    startActivityForResult(intent, 1888);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public final void onLookup(DefinitionItemView view) {

        imageTargetView = view;

        Word selectedWord = imageTargetView.getSelectedItem();

        if (selectedWord == null)
            return;

        Intent intent = new Intent(this,GoogleImageChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INPUT_TEXT",selectedWord.term);
        intent.putExtra("FROM_LANGUAGE",selectedWord.fromLanguage);

        startActivityForResult(intent,11);

    }

    /**
     * Static, so it needs the activity passed in. It asks Play services for its status and maps
     * the five listed error codes to a message. Any other result leaves the message empty but
     * still shows the dialog. The status code goes to the positive-button listener, and the cancel
     * button uses a listener that does nothing.
     */
    public static void showPlayServicesErrorDialog(AddLessonActivity activity)
    {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext(),
                GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        String message = "";

        switch (result)
        {
            case ConnectionResult.SERVICE_MISSING: //Service missing
                message = activity.getResources().getString(R.string.google_service_missing);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: //Service version update required
                message = activity.getResources().getString(R.string.google_service_version_update_required);
                break;
            case ConnectionResult.SERVICE_DISABLED: //Service disabled
                message = activity.getResources().getString(R.string.google_service_disabled);
                break;
            case ConnectionResult.SERVICE_INVALID: //Service invalid
                message = activity.getResources().getString(R.string.google_service_invalid);
                break;
            case ConnectionResult.SERVICE_UPDATING: //Service updating
                message = activity.getResources().getString(R.string.google_service_updating);
                break;
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("Google Play Service is out of date!").setIcon(R.drawable.app_icon);

        alertBuilder.setPositiveButton(activity.getResources().getString(R.string.showgps_dialog_button_ok),new PlayServicesDialogListener(activity, result, 0));

        alertBuilder.setNegativeButton(activity.getResources().getString(R.string.showgps_dialog_button_cancel),new NoOpDialogListener());

        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        // The message is shown through an inflated layout rather than setMessage, so its text goes
        // into that layout's text view.
        View messageView = inflater.inflate(R.layout.gps_dialog_message, null);
        TextView txtMessage = messageView.findViewById(R.id.txt_gps_message);
        txtMessage.setText(message);
        alertBuilder.setView(messageView);

        AlertDialog dialog = alertBuilder.create();
        dialog.show();
    }
}
