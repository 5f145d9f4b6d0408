/*
 * Drives the main translation screen. onCreate binds the layout's views and settles the language
 * pair in three steps: saved instance state, then shared preferences, then launching-intent
 * extras, with each later source overriding the earlier ones. It then wires the buttons to
 * MainButtonClickListener instances, each of which picks its action from an integer code. Fields
 * such as fromLanguage, toLanguage, ocrReady, the task fields and the views are public so listener
 * and task classes holding this activity can read and change them. Image input goes from camera or
 * gallery through the crop activity (request 203) into an ImageSearchTask3 on the thread pool.
 * Lifecycle methods record a "preference_active" flag, cancel running tasks and stop speech.
 */
package com.ixlatra.urduarabictranslator;

import ocr.OcrEngineHolder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.TtsReadyCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.TranslatorDatabase;
import app.dispatch.DispatchHolder;
import app.listeners.AdSetupRunnable;
import app.listeners.BackgroundTask;
import app.listeners.EnterKeyListener;
import app.listeners.ImageSearchTask3;
import app.listeners.MainButtonClickListener;
import app.listeners.MainTextWatcher;
import app.listeners.MainUiUpdater;
import app.listeners.MenuAdapter;
import listeners.PlayServicesDialogListener;
import app.listeners.TranslateTask2;
import app.notification.NotificationHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.android.material.internal.EngineReadyCallback;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;


import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tts.TtsManager;

import listeners.DialogButtonListener;
import dialog.DialogItemClickListener;

/**
 * The static helpers further down receive the activity explicitly and work only through its public
 * fields and methods.
 */
public class MainActivity extends TTMABaseActivity {
    public DrawerLayout mDrawerLayout;

    /**
     * Passed as the flags argument of setSpan when parts of the new-feature description are made
     * bold.
     */
    public static final int DEFAULT_FLAG = 0;

    //DataBase Intialization Part//
    public TranslatorDatabase dbHelper;
    /**
     * Private preferences file "preference_translator_key". It holds the language pair under
     * FROM_LANGUAGE and TO_LANGUAGE, the text size, the last input and translated texts, the
     * preference_active flag and the service flag.
     */
    public SharedPreferences preferences;
    //@end DataBase Intialization Part@//

    //Elements Part//
    public EditText inputEditText;
    /**
     * Written through setResultText, which posts a MainUiUpdater to this view instead of setting
     * the text directly.
     */
    public EditText resultEditText;
    public ImageView voiceImage;
    public ImageView pasteImage;
    public ImageView speakInputImage;
    public ImageView shareImage;
    public ImageView copyImage;
    public ImageView speakResultImage;
    public ImageView resultImage;
    public ImageView eraserImage;
    public ImageView favoriteImage;
    public ImageView favoriteOpenImage;
    public TextView firstLanguageText;
    public TextView secondLanguageText;
    public ImageView rotateImage;
    public LinearLayout rotateLayout;
    public ImageView cameraImage;
    public FrameLayout adContainer;

    public RelativeLayout newFeatureLayout;
    public CardView newFeatureCard;
    public Button newFeatureCloseButton;
    public Button newFeatureLearnMoreButton;
    public ImageView newFeatureImage;
    public TextView featureDescText;
    //@end Elements Part@//

    //Language String Part//
    public String fromLanguage = "";
    /**
     * Both codes start empty. onCreate replaces them with the resource defaults when either is
     * still empty after the saved state is restored.
     */
    public String toLanguage = "";
    /**
     * Compared with fromLanguage to decide label order: when they match, first_language goes on
     * the first label and second_language on the second.
     */
    public String firstLanguageId = "";
    public String secondLanguageId = "";
    /**
     * Filled in onCreate from "name,code" resource entries. Names and codes share an index, so
     * googleLanguageNames[i] belongs to googleLanguageCodes[i].
     */
    public String[] googleLanguageNames;
    public String[] googleLanguageCodes;
    /**
     * Searched by isTessLanguageAvailable, either as a bare language code or with a "-" plus
     * country code suffix.
     */
    public String[] tessdataLanguageCodes;
    public String[] tessdataLanguageUris;
    public String[] tessdataFileList;
    /**
     * Membership of fromLanguage here makes isOcrSupportedLanguage true, which shows the camera
     * button without any Tesseract setup.
     */
    public String[] ocrLanguageCodes;
    //@end Language String Part@//

    //Utility Part//
    public int downloadIndex = 0;
    public int downloadCount = 0;
    public long[] downloadIds;
    public final Handler handler = new Handler();
    /**
     * Created in onCreate, cancelled in onStop if showing, and cancelled and set to null in
     * onDestroy.
     */
    public ProgressDialog progressDialog ;
    public ProgressBar translatingProgressBar;
    /**
     * Fetched once in onCreate and used to decide whether the paste button starts visible.
     */
    public ClipboardManager clipboardManager;
    public DownloadManager downloadManager;

    /**
     * Set true when fromLanguage is in ocrLanguageCodes. When fromLanguage only has a listed Tess
     * code, the camera button is shown only if this is already true.
     */
    public boolean ocrReady = false;
    /**
     * Loaded once in onCreate; started on the feature image only when the feature card is visible.
     */
    public Animation blinkAnimation;

    //Background tasks
    public TranslateTask2 translationTask;
    /**
     * The three task fields are kept so onStop can cancel whichever ones were started. Each stays
     * null until its first start.
     */
    public BackgroundTask ocrSetupTask;
    public ImageSearchTask3 ocrTask;
    public OcrEngineHolder tessHelper;
    /**
     * Output location for the camera capture. openCamera sets it, and the capture result (request
     * 1888) reads it back to hand it to the crop activity.
     */
    public Uri imageUri;
    /**
     * Null until onCreate builds it, which is why hideNewFeatureCard checks it before calling x().
     */
    public c_2 adsHelper = null;
    /**
     * Its isShowNewFeature result decides whether the feature card is laid out and shown. onCreate
     * calls hideNewFeature on it for short screens.
     */
    public DispatchHolder settings;
    public boolean inputSetByApp = false;
    /**
     * Passed to TtsManager.initialize in onCreate together with secondReadyCallback. Both are
     * created with this activity when the activity object is constructed.
     */
    public final EngineReadyCallback firstReadyCallback = new EngineReadyCallback(6, this);
    public final TtsReadyCallback secondReadyCallback = new TtsReadyCallback(11, this);
    //@end Utility Part@//

    //google service version
    public TextRecognizer textRecognizer;
    //@end google service version

    /*************
     *  Activity LifeCycle Even
     *************/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below; without it those lookups
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // INITIALISE FEATURE CONFIG HELPER
        settings = new DispatchHolder(this);
        // INITIALIZE BLINK ANIMATION
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

        //Intialize DataBase
        Context context = getApplicationContext();
        // Built with the application context and closed in onDestroy.
        dbHelper = new TranslatorDatabase(context);

        //@end Intialize DataBase@//
        tessHelper = new OcrEngineHolder(this);
        // Creates the directory at tessHelper.dataPath, including any missing parent directories,
        // when it does not exist yet.
        File dir = new File(tessHelper.dataPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        preferences = getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);

        //Intialization Elements
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ImageView mBtnMenu = findViewById(R.id.img_menu);
        RecyclerView mLeftMenu = findViewById(R.id.rv_left_menu);

        inputEditText = (EditText) findViewById(R.id.edt_input);
        resultEditText = (EditText) findViewById(R.id.edt_result);
        pasteImage = (ImageView) findViewById(R.id.img_paste);
        voiceImage = (ImageView) findViewById(R.id.img_voice);
        speakInputImage = (ImageView) findViewById(R.id.img_speak_input);
        eraserImage = (ImageView) findViewById(R.id.img_eraser);
        copyImage = (ImageView) findViewById(R.id.img_copy);
        shareImage = (ImageView) findViewById(R.id.img_share);
        speakResultImage = (ImageView) findViewById(R.id.img_speak_result);
        resultImage = (ImageView) findViewById(R.id.img_result);
        favoriteImage = (ImageView) findViewById(R.id.img_favorite);
        favoriteOpenImage = (ImageView) findViewById(R.id.img_favorite_open);
        cameraImage = (ImageView) findViewById(R.id.img_camera);
        rotateImage = (ImageView) findViewById(R.id.img_rotate);
        firstLanguageText = (TextView) findViewById(R.id.txt_first_language);
        secondLanguageText = (TextView) findViewById(R.id.txt_second_language);
        progressDialog = new ProgressDialog(this);
        mainContent = (FrameLayout) findViewById(R.id.main_content);

        // INITIALIZE NEW FEATURE ELEMENTS
        newFeatureLayout = findViewById(R.id.rl_new_feature);
        newFeatureCloseButton = findViewById(R.id.btn_new_feature_close);
        newFeatureLearnMoreButton = findViewById(R.id.btn_new_feature_learn_more);
        newFeatureCard = findViewById(R.id.cv_new_feature);
        featureDescText = findViewById(R.id.tv_lesson_feature_desc);
        rotateLayout = findViewById(R.id.ll_rotate);

        // Bolds the first occurrence of each listed string inside the description. Example: desc
        // "Try the new Lessons now" with bold text "Lessons" gives pos 12 and endPos 19, so
        // characters 12 to 18 become bold. A bold string that does not occur gives pos -1 and no
        // span. Blank strings are skipped before the search.
        if (featureDescText != null) {
            String desc = getString(R.string.new_feature_desc);
            String[] styledTexts = new String[]{getString(R.string.new_feature_desc_bold)};
            SpannableStringBuilder spannableString = new SpannableStringBuilder(desc);
            for (String styledText : styledTexts) {
                if (styledText.length() > 0 && !styledText.trim().equals("")) {
                    int pos = desc.indexOf(styledText);
                    int endPos = pos + styledText.length();
                    // Keeps the span end inside desc. Together with the pos check below, setSpan
                    // only ever receives a range within the text.
                    if (endPos > desc.length()) {
                        endPos = desc.length();
                    }
                    if (pos >= 0 && endPos >= 0 && endPos <= desc.length())
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), pos, endPos, DEFAULT_FLAG);
                }
            }
            featureDescText.setText(spannableString);
        }
        newFeatureImage = findViewById(R.id.iv_new_feature);

        firstLanguageId = getResources().getString(R.string.first_language_id);
        secondLanguageId = getResources().getString(R.string.second_language_id);
        ocrLanguageCodes = getResources().getStringArray(R.array.ocr_supported_language_codes);

        tessdataLanguageCodes = getResources().getStringArray(R.array.tessdata_array_language_codes);
        tessdataLanguageUris = getResources().getStringArray(R.array.tessdata_array_language_uris);
        tessdataFileList = getResources().getStringArray(R.array.tessdata_file_list);

        // Each entry is "name,code" and is split at commas: "English,en" gives the name "English"
        // and the code "en". An entry without a comma makes index 1 out of bounds, and onCreate
        // throws.
        String[] googleLanguageData = getResources().getStringArray(R.array.google_supported__language_codes);
        googleLanguageNames = new String[googleLanguageData.length];
        googleLanguageCodes = new String[googleLanguageData.length];

        for (int i = 0; i < googleLanguageData.length; i++) {
            googleLanguageNames[i] = googleLanguageData[i].split(",")[0];
            googleLanguageCodes[i] = googleLanguageData[i].split(",")[1];
        }

        //Restore the saved instance state values
        if (savedInstanceState != null) {
            // After recreation, the language pair, the label order and the visibility of the copy,
            // share, favorite and speak-result buttons come back from the keys written in
            // onSaveInstanceState.
            fromLanguage = savedInstanceState.getString("FROM_LANGUAGE");
            toLanguage = savedInstanceState.getString("TO_LANGUAGE");
            if (fromLanguage.equals(firstLanguageId)) {
                firstLanguageText.setText(getResources().getString(R.string.first_language));
                secondLanguageText.setText(getResources().getString(R.string.second_language));
            } else {
                firstLanguageText.setText(getResources().getString(R.string.second_language));
                secondLanguageText.setText(getResources().getString(R.string.first_language));
            }
            // Only a saved GONE hides the button; a saved VISIBLE or INVISIBLE both come back as
            // VISIBLE.
            if (savedInstanceState.getInt("IMG_COPY") == View.GONE) {
                copyImage.setVisibility(View.GONE);
            } else {
                copyImage.setVisibility(View.VISIBLE);
            }

            if (savedInstanceState.getInt("IMG_SHARE") == View.GONE) {
                shareImage.setVisibility(View.GONE);
            } else {
                shareImage.setVisibility(View.VISIBLE);
            }

            if (savedInstanceState.getInt("IMG_FAVORITE") == View.GONE) {
                favoriteImage.setVisibility(View.GONE);
            } else {
                favoriteImage.setVisibility(View.VISIBLE);
            }

            if (savedInstanceState.getInt("IMG_SPEAK_RESULT") == View.GONE) {
                speakResultImage.setVisibility(View.GONE);
            } else {
                speakResultImage.setVisibility(View.VISIBLE);
            }
        }

        //******INIT FONT FACE**********************
        if ("".equals(fromLanguage) || "".equals(toLanguage)) {
            // The resource defaults apply when either code is still empty, as on a first launch
            // without saved state.
            fromLanguage = getResources().getString(R.string.first_language_id);
            toLanguage = getResources().getString(R.string.second_language_id);
        }
        // The font file path comes from a string resource. The same typeface is applied to both
        // boxes so input and result render alike.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.language_font));
        inputEditText.setTypeface(typeFace);
        resultEditText.setTypeface(typeFace);
        //******END INIT FONT FACE**********************

        SharedPreferences.Editor editor;

        // A stored code replaces the current one only when it is present and not blank. A saved
        // empty or whitespace string leaves the default or restored value in place.
        if (preferences.getString("FROM_LANGUAGE", null) != null && !"".equals(preferences.getString("FROM_LANGUAGE", "").trim())) {
            fromLanguage = preferences.getString("FROM_LANGUAGE", fromLanguage);
        }
        if (preferences.getString("TO_LANGUAGE", null) != null && !"".equals(preferences.getString("TO_LANGUAGE", "").trim())) {
            toLanguage = preferences.getString("TO_LANGUAGE", toLanguage);
        }

        // Labels are set again here because the preference step may have changed fromLanguage.
        if (fromLanguage != null && fromLanguage.equals(firstLanguageId)) {
            firstLanguageText.setText(getResources().getString(R.string.first_language));
            secondLanguageText.setText(getResources().getString(R.string.second_language));
        } else {
            firstLanguageText.setText(getResources().getString(R.string.second_language));
            secondLanguageText.setText(getResources().getString(R.string.first_language));
        }

        //GET DATA PASSED WITH THE INTENT
        Bundle data = getIntent().getExtras();

        // Extras from the launching intent win over preferences and are saved right away.
        if (data != null) {
            // One editor collects all the puts, and each apply writes everything put so far.
            editor = preferences.edit();
            if (data.getString("FROM_LANGUAGE") != null) {
                fromLanguage = data.getString("FROM_LANGUAGE");
                editor.putString("FROM_LANGUAGE", fromLanguage);
                editor.apply();
            }

            if (data.getString("TO_LANGUAGE") != null) {
                toLanguage = data.getString("TO_LANGUAGE");
                editor.putString("TO_LANGUAGE", toLanguage);
                editor.apply();
            }

            if (fromLanguage != null && fromLanguage.equals(firstLanguageId)) {
                firstLanguageText.setText(getResources().getString(R.string.first_language));
                secondLanguageText.setText(getResources().getString(R.string.second_language));
            } else {
                firstLanguageText.setText(getResources().getString(R.string.second_language));
                secondLanguageText.setText(getResources().getString(R.string.first_language));
            }
            if (data.getString("INPUT_TEXT") != null) {
                // With input text filled in, the eraser and voice buttons are shown and paste is
                // hidden.
                setInputText(data.getString("INPUT_TEXT"));
                eraserImage.setVisibility(View.VISIBLE);
                voiceImage.setVisibility(View.VISIBLE);
                pasteImage.setVisibility(View.GONE);

                // The texts are stored under the keys onResume reads. onResume runs after
                // onCreate, so it sets them again through the same posted updaters.
                editor.putString("preference_original_text_key", data.getString("INPUT_TEXT"));
                editor.apply();
            }


            if (data.getString("TRANSLATE_TEXT") != null) {
                setResultText(data.getString("TRANSLATE_TEXT"));
                // A supplied translation shows the copy, share and favorite buttons. Speak-result
                // visibility is left to the speaker helpers.
                copyImage.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.VISIBLE);
                favoriteImage.setVisibility(View.VISIBLE);

                editor.putString("preference_translate_text_key", data.getString("TRANSLATE_TEXT"));
                editor.apply();
            }
        }

        //Intialization Text To Speak;
        TtsManager.getInstance().initialize(getApplicationContext(), null, null, firstReadyCallback, secondReadyCallback);
        //@end Intialization Text To Speak;//

        //INIT VIEW STATE DEFAULT
        isOcrSupportedLanguage();

        translatingProgressBar = (ProgressBar) findViewById(R.id.pb_translating);

        //Read and update display Text Size In The Settings
        float defaultTextSize = getResources().getDimension(R.dimen.first_language_textsize) / getResources().getDisplayMetrics().scaledDensity;
        // The default converts a pixel dimension to sp by dividing by scaledDensity. For example,
        // 36 px at scaledDensity 2.0 gives 18 sp, and the int cast drops fractions (18.9 becomes
        // 18). A stored preference_textsize_key value replaces the default.
        int textSize = preferences.getInt("preference_textsize_key", (int) defaultTextSize);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        resultEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        //Initializing left menu
        RecyclerView.LayoutManager manager;
        String[] menuTitles;
        String appName;
        String developer;

        manager = new LinearLayoutManager(this);

        //Menu Items
        menuTitles = new String[]{
                getResources().getString(R.string.favorites),
                getResources().getString(R.string.history),
                getResources().getString(R.string.menu_quick_translate),
                getResources().getString(R.string.flash_card),
                getResources().getString(R.string.lesson),
                getResources().getString(R.string.settings),
                "Divider",
                getResources().getString(R.string.share),
                getResources().getString(R.string.rate),
                getResources().getString(R.string.other_app),
                "Divider",
                getResources().getString(R.string.private_policy),
        };

        //Left Menu Icon
        int icons[] = new int[]{
                R.drawable.favorite,
                R.drawable.history,
                R.drawable.ic_quick_translate_24,
                R.drawable.icn_flashcard_menu,
                R.drawable.icn_lesson_menu,
                R.drawable.settings,
                R.drawable.settings,
                R.drawable.share,
                R.drawable.rate,
                R.drawable.other_app,
                R.drawable.settings,
                R.drawable.icn_privacy,
        };

        //Creating a left menu adapter and set adapter
        appName = getResources().getString(R.string.app_name);
        developer = getResources().getString(R.string.developer);

        menuAdapter = new MenuAdapter();
        menuAdapter.dialog = null;
        menuAdapter.menuTitles = menuTitles;
        // menuIcons pairs by index with menuTitles. Both hold 12 entries, including the two
        // "Divider" slots, which also carry an icon. Adding a menu item therefore means adding to
        // both arrays at the same position.
        menuAdapter.menuIcons = icons;
        menuAdapter.headerName = appName;
        menuAdapter.headerEmail = developer;
        menuAdapter.headerIcon = R.drawable.send;
        // The adapter gets only a weak reference to this activity. reference.get() is non-null
        // here because the activity is alive during onCreate, so the dialog and the DispatchHolder
        // built from it receive this activity.
        WeakReference<MainActivity> reference = new WeakReference<>(this);
        menuAdapter.contextRef = reference;
        menuAdapter.dialog = new c_2((Activity) reference.get());
        menuAdapter.settings = new DispatchHolder(reference.get());
        mLeftMenu.setAdapter(menuAdapter);
        mLeftMenu.setLayoutManager(manager);

        // Each listener is bound to one integer code that MainButtonClickListener uses to choose
        // its action. Codes 0 to 17 are each given to exactly one view in onCreate, so a new
        // button needs a fresh code handled by that class.
        mBtnMenu.setOnClickListener(new MainButtonClickListener(this, 13));
        firstLanguageText.setOnClickListener(new MainButtonClickListener(this, 14));
        secondLanguageText.setOnClickListener(new MainButtonClickListener(this, 15));
        cameraImage.setOnClickListener(new MainButtonClickListener(this, 16));
        rotateImage.setOnClickListener(new MainButtonClickListener(this, 17));
        // MainTextWatcher gets code 0 for the input box and code 1 for the result box.
        inputEditText.addTextChangedListener(new MainTextWatcher(this, 0));
        resultEditText.addTextChangedListener(new MainTextWatcher(MainActivity.this, 1));
        eraserImage.setOnClickListener(new MainButtonClickListener(this, 0));

        // The paste button starts visible only when the input box is empty and the clipboard's
        // primary clip is plain text or HTML. Every other case hides it.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (inputEditText != null && inputEditText.getText() != null && "".equals(inputEditText.getText().toString())) {
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                if ((clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) || (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                    pasteImage.setVisibility(View.VISIBLE);
                } else {
                    pasteImage.setVisibility(View.GONE);
                }
            } else {
                pasteImage.setVisibility(View.GONE);
            }
        } else {
            pasteImage.setVisibility(View.GONE);
        }

        pasteImage.setOnClickListener(new MainButtonClickListener(this, 1));
        resultImage.setOnClickListener(new MainButtonClickListener(this, 2));
        voiceImage.setOnClickListener(new MainButtonClickListener(this, 3));
        speakInputImage.setOnClickListener(new MainButtonClickListener(this, 4));
        speakResultImage.setOnClickListener(new MainButtonClickListener(this, 5));
        copyImage.setOnClickListener(new MainButtonClickListener(this, 6));
        shareImage.setOnClickListener(new MainButtonClickListener(this, 7));
        favoriteImage.setOnClickListener(new MainButtonClickListener(this, 8));

        if (inputEditText != null) { // Initialize an onKey Event
            inputEditText.setOnKeyListener(new EnterKeyListener(this));
        }

        // INITIALIZE AD

        // Start loading ads here...
        adsHelper = new c_2((Activity) this);
        // Branches on the ad helper's x() result. When true, the ad container stays and an
        // AdSetupRunnable is posted to it, so it runs on the UI thread after the current onCreate
        // work.
        if (adsHelper.x()) {

            adContainer = findViewById(R.id.ad_view_container);
            adContainer.post(new AdSetupRunnable(this, 0));
            RelativeLayout mainLayout = findViewById(R.id.main_layout);
            // With ads on, the feature card drops its ABOVE rule and is aligned to the parent's
            // bottom instead.
            if (newFeatureCard != null) {
                RelativeLayout.LayoutParams newCardParams = (RelativeLayout.LayoutParams) newFeatureCard.getLayoutParams();
                newCardParams.removeRule(RelativeLayout.ABOVE);
                newCardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

        } else {
            // Without ads, the container is hidden and main content loses its ABOVE rule. It is
            // placed above the feature card only when the feature is due to be shown.
            adContainer = findViewById(R.id.ad_view_container);
            adContainer.setVisibility(View.GONE);
            mainContent = findViewById(R.id.main_content);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
            rp.removeRule(RelativeLayout.ABOVE);
            if (settings.isShowNewFeature() && newFeatureCard != null) {
                rp.addRule(RelativeLayout.ABOVE, R.id.cv_new_feature);
            }
        }
        //@end INITIALIZE AD

        if (newFeatureLayout != null) {
            newFeatureLayout.setOnClickListener(new MainButtonClickListener(this, 9));
        }

        // The feature card needs more than 720 dp of screen height. Example: 1920 px at density
        // 2.625 is about 731 dp, so the card shows. 1280 px at density 2.0 is 640 dp, so the card
        // is hidden and settings.hideNewFeature is called.
        if (settings.isShowNewFeature()) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
            if (dpHeight > 720) {
                if (newFeatureCard != null) {
                    newFeatureCard.setVisibility(View.VISIBLE);
                }
            } else {
                hideNewFeatureCard();
                settings.hideNewFeature();
            }


        } else {
            // When the feature is not due, the card is hidden through hideNewFeatureCard. Main
            // content then ends up above ad_view_container whatever that method decided.
            if (newFeatureCard != null) {
                newFeatureCard.setVisibility(View.GONE);
                hideNewFeatureCard();
            }
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
            rp.removeRule(RelativeLayout.ABOVE);
            rp.addRule(RelativeLayout.ABOVE, R.id.ad_view_container);
        }

        if (newFeatureCloseButton != null) {
            newFeatureCloseButton.setOnClickListener(new MainButtonClickListener(this, 10));
        }
        if (newFeatureLearnMoreButton != null) {
            newFeatureLearnMoreButton.setOnClickListener(new MainButtonClickListener(this, 11));
        }

        rotateLayout.setOnClickListener(new MainButtonClickListener(this, 12));

        // The blink only starts on a card that is still visible after the layout rules above.
        if (newFeatureImage != null && newFeatureCard != null && newFeatureCard.getVisibility() == View.VISIBLE) {
            newFeatureImage.startAnimation(blinkAnimation);
        }

        // The settled pair is written back so the next launch starts from it.
        editor = preferences.edit();
        editor.putString("FROM_LANGUAGE", fromLanguage);
        editor.putString("TO_LANGUAGE", toLanguage);
        editor.apply();

        textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();

        // check for ocr supported engine
        if (!textRecognizer.isOperational()) {
            // registerReceiver with a null receiver returns the current sticky
            // ACTION_DEVICE_STORAGE_LOW intent, or null when none is set. A non-null result
            // therefore means storage is low, and only then is the toast shown.
            IntentFilter lowStorageFilter = new IntentFilter(android.content.Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;
            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
            }
        }


        // SHOW OR HIDE CAMERA BUTTON DEPENDING ON OCR SUPPORT
        if (isOcrSupportedLanguage()) {
            // The camera button rule is checked in order. If fromLanguage is in ocrLanguageCodes,
            // the button shows and ocrReady is set. Otherwise, if Tess data exists for
            // fromLanguage, the button shows and a BackgroundTask starts on the thread pool with
            // that language. Otherwise, if a Tess code is listed, the button shows only if
            // ocrReady is already true. Anything else hides it. swapLanguages repeats this rule.
            cameraImage.setVisibility(View.VISIBLE);
            ocrReady = true;
        } else if (tessHelper.hasLanguageData(fromLanguage)) {
            cameraImage.setVisibility(View.VISIBLE);
            ocrSetupTask = new BackgroundTask(MainActivity.this);
            ocrSetupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fromLanguage);
        } else if (isTessLanguageAvailable(fromLanguage)) {
            if (ocrReady) {
                cameraImage.setVisibility(View.VISIBLE);
            }
        } else {
            cameraImage.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onStart() {
        // commit writes synchronously, so preference_active is stored as true before super.onStart
        // runs.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("preference_active", true);
        editor.commit();

        super.onStart();
    }

    @Override
    public final void onStop() {
        // Cleared synchronously on stop. Speech is then stopped, and each started task is
        // cancelled with cancel(true), which also interrupts a running background thread.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("preference_active", false);
        editor.commit();

        TtsManager.getInstance();
        TtsManager.stop();
        if (translationTask != null) {
            translationTask.cancel(true);
        }

        if (ocrSetupTask != null) {
            ocrSetupTask.cancel(true);
        }

        if (ocrTask != null) {
            ocrTask.cancel(true);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        super.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back. Visibilities are stored as View
        // constants such as View.GONE.
        super.onSaveInstanceState(outState);
        outState.putString("FROM_LANGUAGE", fromLanguage);
        outState.putString("TO_LANGUAGE", toLanguage);
        outState.putInt("IMG_COPY", copyImage.getVisibility());
        outState.putInt("IMG_SHARE", shareImage.getVisibility());
        outState.putInt("IMG_FAVORITE", favoriteImage.getVisibility());
        outState.putInt("IMG_SPEAK_RESULT", speakResultImage.getVisibility());
    }

    @Override
    public final void onPause() {
        // The ad view pauses with the screen and speech stops. adView is null until an ad view has
        // been assigned.
        if (adView != null) {
            adView.pause();
        }
        TtsManager.getInstance();
        TtsManager.stop();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        //Read and update display Text Size In The Settings
        float defaultTextSize = getResources().getDimension(R.dimen.first_language_textsize) / getResources().getDisplayMetrics().scaledDensity;
        // The text size is read again on each resume, so a size stored in preferences while away
        // shows on return.
        int textSize = preferences.getInt("preference_textsize_key", (int) defaultTextSize);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        resultEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // The last texts from preferences are reapplied on every resume. Empty stored values are
        // skipped so they do not clear the boxes.
        String original = preferences.getString("preference_original_text_key", "");
        String translate = preferences.getString("preference_translate_text_key", "");

        if (!"".equals(original)) {
            setInputText(original);
        }

        if (!"".equals(translate)) {
            setResultText(translate);
        }

        // The ad view is resumed only when the ad helper's x() is true, the same condition under
        // which onCreate set up ads.
        if (adsHelper.x()) {
            if (adView != null) {
                adView.resume();
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("preference_active", true);
        editor.commit();

        // Checked again on each resume, so the card is hidden once isShowNewFeature turns false.
        if (!settings.isShowNewFeature()) {
            hideNewFeatureCard();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The ad view loses its listener, is removed from main_layout if that layout is found, and
        // is then destroyed.
        if (adView != null) {
            adView.setAdListener(null);
            RelativeLayout layout = findViewById(R.id.main_layout);
            if (layout != null) {
                layout.removeView(adView);
            }
            adView.destroy();
        }

        TtsManager.getInstance();
        // Speech is stopped before the text-to-speech engine is shut down.
        TtsManager.stop();

        TtsManager.getInstance();
        TtsManager.shutdown();

        if (dbHelper != null) {
            dbHelper.close();
        }
        menuAdapter.dialog.l();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }

        if (tessHelper != null) {
            // end() releases the native Tesseract engine held by tessHelper, when one exists.
            TessBaseAPI tessApi = tessHelper.tessApi;
            if (tessApi != null) {
                tessApi.end();
            }
        }

        if (textRecognizer != null) {
            textRecognizer.release();
        }

        adsHelper.l();
    }

    /*************
     *  @end Activity LifeCycle Event
     *************/

    /*
Open Camera Listener
 */
    public final void openCamera() {
        // Starts the camera with result code 1888, asking it to write the full image to imageUri.
        // A missing camera activity shows a toast instead.
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // On API 23 and later, the image goes to a unique temp file under cacheDir/images,
                // and the camera app gets it through FileProvider.
                File imagePath = new File(getCacheDir(), "images/");
                if (!imagePath.exists())
                    imagePath.mkdir();

                File newFile = null;
                try {
                    // createTempFile inserts a generated part between "temp_" and ".jpg". On
                    // IOException newFile stays null, a toast shows, and no camera is launched.
                    newFile = File.createTempFile("temp_", ".jpg", imagePath);
                } catch (IOException e) {
                    Toast.makeText(this, getString(R.string.low_storage_error), Toast.LENGTH_LONG).show();

                }

                if (newFile != null) {
                    try {
                        // The authority packageName + ".fileprovider" must match the FileProvider
                        // authority declared for this app.
                        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);
                        //
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, 1888);

                    } catch (ActivityNotFoundException ex) {
                        String errorMessage = getString(R.string.device_not_support_activity);
                        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Below API 23, one fixed file temp_.jpg in the external cache is reused for each
                // capture. A directory of that name, or a failed create, leaves newFile null and
                // nothing is launched.
                File newFile = new File(getExternalCacheDir(), "temp_.jpg");
                if (newFile.exists()) {
                    if (newFile.isDirectory()) {
                        newFile = null;
                    }
                } else {
                    try {
                        if (!newFile.createNewFile()) {
                            newFile = null;
                        }
                    } catch (IOException e) {

                    }
                }

                if (newFile != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "Cache OCR snapshot");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Language translator OCR recognizer");
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    imageUri = Uri.fromFile(newFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 1888);
                }
            }
        } catch (ActivityNotFoundException ex) {
            // Catches the older-API path, where no activity may handle ACTION_IMAGE_CAPTURE.
            Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();

        }
    }//@end Open Camera Listener


    // ON REQUEST PERMISSIONS FOR API23+
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 8 calls openCamera again when granted. Request 9 opens the gallery picker with
        // result code 1889. An empty grantResults array, as from an interrupted request, counts as
        // denied.
        if (requestCode == 8) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast toast = Toast.makeText(this,
                        getString(R.string.permission_camera_rationale),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == 9) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1889);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast toast = Toast.makeText(this,
                        getString(R.string.permission_gallery),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /*
    Show OCR Dialog
     */
    public static void showImageSourceDialog(MainActivity activity) {
        // Offers camera and gallery in that order. The tapped index goes to a
        // DialogItemClickListener built with the items and code 2.
        final CharSequence[] items = {
                activity.getResources().getString(R.string.from_camera),
                activity.getResources().getString(R.string.from_gallery)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name))
                .setIcon(R.drawable.app_icon);

        builder.setItems(items, new DialogItemClickListener(activity, items, 2));
        builder.create().show();
    }// #Show OCR Dialog

    // ON ACTIVITY RESULT
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code: 100 speech, 1888 camera, 1889 gallery, 203 crop and
        // 2084 overlay permission. Camera and gallery results both feed the crop activity, and a
        // successful crop starts OCR.
        super.onActivityResult(requestCode, resultCode, data);
        CropImage.ActivityResult activityResult = null;
        // This local shadows the field, which is why the camera case reads this.imageUri
        // explicitly.
        Uri imageUri;
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // RecognizerIntent returns candidates ordered by confidence, and the first one
                    // becomes the input text.
                    setInputText(results.get(0));
                }
                break;

            case 1888:
                // Any exception while preparing or launching the crop is swallowed, so the capture
                // is then dropped without a message.
                if (resultCode == RESULT_OK) {
                    try {
                        // Crop options turn guidelines on. The extras use the keys
                        // CropImageActivity reads for the source, the options and the wrapping
                        // bundle, and its result comes back under request 203.
                        CropImageOptions options = new CropImageOptions();
                        options.guidelines = CropImageView.Guidelines.ON;
                        options.validate();
                        options.validate();
                        Intent intent = new Intent();
                        intent.setClass(this, CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", this.imageUri);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        startActivityForResult(intent, 203);
                    } catch (Exception e) {

                    }
                }
                break;

            case 1889:
                if (resultCode == RESULT_OK) {
                    // The URI chosen in the gallery goes to the crop activity as it is.
                    imageUri = data.getData();
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = CropImageView.Guidelines.ON;
                    options.validate();
                    options.validate();
                    Intent intent = new Intent();
                    intent.setClass(this, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    startActivityForResult(intent, 203);
                }
                break;

            case 203:
                if (data != null) {
                    // The crop result parcelable is read from CROP_IMAGE_EXTRA_RESULT. A missing
                    // extra or a result other than RESULT_OK, such as a cancelled crop, starts
                    // nothing.
                    activityResult = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                }
                if (resultCode == RESULT_OK && activityResult != null) {
                    imageUri = activityResult.getUri();
                    // Stored in ocrTask so onStop can cancel it. The cropped image URI is the
                    // task's only parameter.
                    ocrTask = new ImageSearchTask3(this, MainActivity.this);
                    ocrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri);
                }
                break;

            case 2084:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On return from the overlay-permission screen on API 23 and later without the
                    // permission, a toast shows and the case ends.
                    if (!Settings.canDrawOverlays(this)) {
                        // show permission not granted
                        Toast toast = Toast.makeText(this, "Draw over other app permission not available. You can not use this translation service outside our application!!!!", Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }
                }
                boolean serviceRunning = false;
                ActivityManager aManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // The running services are scanned for CBTranslatorWatcherService by class name,
                // so it is not started a second time.
                List<ActivityManager.RunningServiceInfo> serviceInfos = aManager.getRunningServices(Integer.MAX_VALUE);
                for (ActivityManager.RunningServiceInfo service : serviceInfos) {
                    if (CBTranslatorWatcherService.class.getName().equals(service.service.getClassName())) {
                        serviceRunning = true;
                        break;
                    }
                }
                if (!serviceRunning) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 2084);
                    } else {
                        Intent intent = new Intent(this, CBTranslatorWatcherService.class);
                        // Below API 26 a plain startService is used; from API 26 on, the start
                        // goes through NotificationHelper.startMainForegroundService.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            startService(intent);
                        } else {
                            NotificationHelper.startMainForegroundService(this, intent);
                        }
                    }
                }
                // The service flag is set to true whenever this point is reached, whether the
                // service was started now or was already running.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("preference_service_on_air_key", true);
                editor.apply();
                break;
        }
    }// @end
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public static void updateInputSpeakVisibility(MainActivity activity) {
        // Input text is in fromLanguage, so the engine checked follows the direction: the
        // first-language engine when fromLanguage matches firstLanguageId, otherwise the second.
        // Empty input leaves the button as it is. On the first-language path, a not-ready or
        // unsupported engine hides the button; the second-language path only ever shows it.
        if (activity.fromLanguage.contentEquals(activity.firstLanguageId)) {
            if (!"".contentEquals(activity.inputEditText.getText().toString())) {
                if (TtsManager.isFirstLanguageReady()) {
                    TtsManager.getInstance();
                    if (TtsManager.instance.firstLanguageSupported) {
                        activity.speakInputImage.setVisibility(View.VISIBLE);
                    } else {
                        activity.speakInputImage.setVisibility(View.GONE);
                    }
                } else {
                    activity.speakInputImage.setVisibility(View.GONE);
                }
            }
        } else {
            if (!"".contentEquals(activity.inputEditText.getText().toString())) {
                if (TtsManager.isSecondLanguageReady()) {
                    TtsManager.getInstance();
                    if (TtsManager.instance.secondLanguageSupported) {
                        activity.speakInputImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    public static void updateSpeakButtonsVisibility(MainActivity activity) {
        // Uses the same input-button rule as updateInputSpeakVisibility and adds the result
        // button, whose text is in toLanguage and so is checked against the other engine. Example:
        // when fromLanguage equals firstLanguageId, input checks the first engine and result
        // checks the second.
        if (activity.fromLanguage.contentEquals(activity.firstLanguageId)) {
            if (!"".contentEquals(activity.inputEditText.getText().toString())) {
                if (TtsManager.isFirstLanguageReady()) {
                    TtsManager.getInstance();
                    if (TtsManager.instance.firstLanguageSupported) {
                        activity.speakInputImage.setVisibility(View.VISIBLE);
                    } else {
                        activity.speakInputImage.setVisibility(View.GONE);
                    }
                } else {
                    activity.speakInputImage.setVisibility(View.GONE);
                }
            }

            if (!"".contentEquals(activity.resultEditText.getText().toString())) {
                if (TtsManager.isSecondLanguageReady()) {
                    TtsManager.getInstance();
                    if (TtsManager.instance.secondLanguageSupported) {
                        activity.speakResultImage.setVisibility(View.VISIBLE);
                    } else {
                        activity.speakResultImage.setVisibility(View.GONE);
                    }
                } else {
                    activity.speakResultImage.setVisibility(View.GONE);
                }
            }
        } else {
            if (!"".contentEquals(activity.inputEditText.getText().toString())) {
                if (TtsManager.isSecondLanguageReady()) {
                    TtsManager.getInstance();
                    if (TtsManager.instance.secondLanguageSupported) {
                        activity.speakInputImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (!"".contentEquals(activity.resultEditText.getText().toString())) {
                if (TtsManager.isFirstLanguageReady()) {
                    TtsManager.getInstance();
                    if (TtsManager.instance.firstLanguageSupported) {
                        activity.speakResultImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    // Check is it silent mode
    public static boolean isSilentMode(MainActivity activity) {
        // Vibrate and silent ringer modes both count as silent; normal mode returns false.
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
            case AudioManager.RINGER_MODE_SILENT:
                return true;
        }
        return false;
    }

    /*
    Swap the language;
     */
    public static void swapLanguages(MainActivity activity) {
        // The codes are swapped first, so everything below works with the new direction.
        String tempLanguage = activity.fromLanguage;
        activity.fromLanguage = activity.toLanguage;
        activity.toLanguage = tempLanguage;

        // Turns the swap icon one full turn around its centre, at linear speed, over 700 ms.
        Animation rotateAnimate = new RotateAnimation(0.0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimate.setInterpolator(lin);
        rotateAnimate.setDuration(700);
        activity.rotateImage.startAnimation(rotateAnimate);

        if (activity.firstLanguageId.equals(activity.fromLanguage)) {

            activity.firstLanguageText.setText(activity.getResources().getString(R.string.first_language));
            activity.secondLanguageText.setText(activity.getResources().getString(R.string.second_language));

        } else {
            activity.firstLanguageText.setText(activity.getResources().getString(R.string.second_language));
            activity.secondLanguageText.setText(activity.getResources().getString(R.string.first_language));
        }
        Animation slideLeftIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_in_left);
        Animation slideLeftOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_out_left);

        Animation slideRightIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_in_right);
        Animation slideRightOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_out_right);

        activity.firstLanguageText.startAnimation(slideLeftOut);
        activity.firstLanguageText.startAnimation(slideLeftIn);

        Animation downToTop = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.down_from_top);
        Animation topToDown = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.up_from_bottom);
        activity.inputEditText.startAnimation(downToTop);
        activity.resultEditText.startAnimation(topToDown);

        // The input's Editable is read here. setInputText and setResultText only post updates, so
        // editable.toString() still yields the old input. Example: input "hello" and result "hola"
        // end as input "hola" and result "hello". With an empty result, the input keeps its text
        // and the result gets a copy of it.
        Editable editable = activity.inputEditText.getText();
        if (!"".contentEquals(activity.resultEditText.getText())) {
            activity.setInputText(activity.resultEditText.getText().toString());
        }
        activity.setResultText(editable.toString());

        activity.secondLanguageText.startAnimation(slideRightOut);
        activity.secondLanguageText.startAnimation(slideRightIn);

        // SHOW OR HIDE CAMERA BUTTON DEPENDING ON OCR SUPPORT
        if (activity.isOcrSupportedLanguage()) {
            // Same four-step camera rule as in onCreate, except that a shown button is also
            // enabled here.
            activity.cameraImage.setVisibility(View.VISIBLE);
            activity.cameraImage.setEnabled(true);
            activity.ocrReady = true;
        } else if (activity.tessHelper.hasLanguageData(activity.fromLanguage)) {
            activity.cameraImage.setVisibility(View.VISIBLE);
            activity.ocrSetupTask = new BackgroundTask(activity);
            activity.ocrSetupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.fromLanguage);
        } else if (activity.isTessLanguageAvailable(activity.fromLanguage)) {
            if (activity.ocrReady) {
                activity.cameraImage.setVisibility(View.VISIBLE);
                activity.cameraImage.setEnabled(true);
            }
        } else {
            activity.cameraImage.setVisibility(View.GONE);
        }

        // Saved with apply so the new direction survives a restart.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("FROM_LANGUAGE", activity.fromLanguage);
        editor.putString("TO_LANGUAGE", activity.toLanguage);
        editor.apply();

    }

    /**
     * @param activity : Context reference
     * @return :Check is available network ??
     */
    public static boolean isNetworkAvailable(Context activity) {
        // Returns true only when there is an active network that is connected or connecting. No
        // active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void showGooglePlayServicesErrorDialog(MainActivity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Context context = activity.getApplicationContext();
        // The status is checked against the client's GOOGLE_PLAY_SERVICES_VERSION_CODE. Only the
        // five listed codes set a message; any other status leaves specifyError empty, and the
        // dialog still opens.
        int status = apiAvailability.isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        String specifyError = "";
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
                specifyError = activity.getResources().getString(R.string.google_service_missing);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                specifyError = activity.getResources().getString(R.string.google_service_version_update_required);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                specifyError = activity.getResources().getString(R.string.google_service_disabled);
                break;
            case ConnectionResult.SERVICE_INVALID:
                specifyError = activity.getResources().getString(R.string.google_service_invalid);
                break;
            case ConnectionResult.SERVICE_UPDATING:
                specifyError = activity.getResources().getString(R.string.google_service_updating);
                break;
            default:
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Google Play Service is out of date!").setIcon(R.drawable.app_icon);
        // The positive button's listener receives the status and code 1; the negative button uses
        // a DialogButtonListener with code 4.
        builder.setPositiveButton(activity.getResources().getString(R.string.showgps_dialog_button_ok), new PlayServicesDialogListener(activity, status, 1));
        builder.setNegativeButton(activity.getResources().getString(R.string.showgps_dialog_button_cancel), new DialogButtonListener(4, activity));
        // The message goes into the inflated gps_dialog_message layout rather than through
        // setMessage.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.gps_dialog_message, null);
        TextView textView = view.findViewById(R.id.txt_gps_message);
        textView.setText(specifyError);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /*************
     *          HELPER METHOD PART
     *************/

    //***********Useful method for updating UI*********//

    // Hide the new feature card and place the main content above the ad container when ads are shown
    public final void hideNewFeatureCard() {
        // Does nothing when the layout has no feature card. It also removes the
        // ALIGN_PARENT_BOTTOM rule that onCreate adds in the ads branch. Main content is placed
        // above the ad container only when adsHelper exists and x() is true.
        if (newFeatureCard != null) {
            newFeatureCard.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) newFeatureCard.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
            rp.removeRule(RelativeLayout.ABOVE);
            if (adsHelper != null && adsHelper.x()) {
                rp.addRule(RelativeLayout.ABOVE, R.id.ad_view_container);
            }
        }
    }

    //Update result text
    public final void setResultText(final String resultText) {
        // View.post queues the MainUiUpdater (code 0) on the UI thread. The method can therefore
        // be called from any thread, and the text changes after the caller returns.
        resultEditText.post(new MainUiUpdater(MainActivity.this, resultText, 0));
    }//#SetResultText

    // After the input box was filled by the app: put the cursor after the text
    public static void onInputTextSet(MainActivity activity) {
        // setSelection with the text length puts the cursor after the last character.
        activity.inputEditText.setSelection(activity.inputEditText.getText().length());
    }

    //Update input text
    public final void setInputText(final String inputText) {
        // Posts the same way as setResultText, with code 1 for the input box.
        inputEditText.post(new MainUiUpdater(MainActivity.this, inputText, 1));
    }

    /**
     * CHECK FOR AN OCR SUPPORTED LANGUAGE logically if exist within the supported region
     *
     * @return : flag for valid language
     */
    public final boolean isOcrSupportedLanguage() {
        // Linear search of ocrLanguageCodes. A fromLanguage that is absent or null gives -1 and so
        // false.
        int indexLanguage = Arrays.asList(ocrLanguageCodes).indexOf(fromLanguage);
        return indexLanguage != -1;
    }

    /**
     * Check whether a Tess data language code is listed for the language
     *
     * @param language :Language we are looking for
     * @return : true if the language or its country variant is listed
     */
    public final boolean isTessLanguageAvailable(String language) {

        // The country code depends on fromLanguage, not on the language argument:
        // second_country_code when fromLanguage is the second language id, first_country_code
        // otherwise.
        String firstCountryCode = getString(R.string.first_country_code);
        String countryCode;
        if (fromLanguage.equals(getResources().getString(R.string.second_language_id))) {
            countryCode = getString(R.string.second_country_code);
        } else {
            countryCode = firstCountryCode;
        }
        // The exact code is tried first, then code + "-" + country. Example: with a list holding
        // only "zh-TW", language "zh" and country "TW", the first lookup gives -1 and the second
        // finds "zh-TW", so the result is true.
        int index = Arrays.asList(tessdataLanguageCodes).indexOf(language);
        if (index == -1) {
            index = Arrays.asList(tessdataLanguageCodes).indexOf(language + "-" + countryCode);
        }
        return index != -1;
    }


    /*************
     *  Object, Instance Declare
     *************/
    public FrameLayout mainContent;
    /**
     * Built in onCreate; its dialog is used again in onDestroy.
     */
    public MenuAdapter menuAdapter;
    /**
     * Checked for null before each use in this class, where it is paused, resumed and destroyed
     * along with the screen.
     */
    public AdView adView;

    // @endObject declare, Instance

}
