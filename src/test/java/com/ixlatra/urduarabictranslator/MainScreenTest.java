/*
 * Exercises MainActivity through its buttons under Robolectric: translating, swapping languages,
 * paste, favourite, copy, clear, voice input, speech, share, the new-feature card, restored state
 * and the navigation drawer. One local translation server serves the whole class, and its URL is
 * written into the preferences before each test. Translations finish in the background, so tests
 * wait with waitFor and then check the result field, the clipboard, started intents and history
 * rows read through short-lived TranslatorDatabase instances.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.database.HistoryEntry;
import app.database.TranslatorDatabase;
import app.listeners.MenuViewHolder;
import stubserver.TranslationServer;
import tts.TtsManager;

/** The main translator screen: jobs M1-M9, M13, M14 and M19 through the screen's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static HttpServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TranslationServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtStandIn() {
        context = RuntimeEnvironment.getApplication();
        // Written before each test because Robolectric gives each test a fresh application and
        // preferences.
        prefs().edit().putString("translate_server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getString(R.string.preference_translator_key), Context.MODE_PRIVATE);
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round, and fails with
     * "timed out" if the condition never holds.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    private static int rows(int type) {
        // A new database object per call, closed afterwards, so every poll reads the current rows.
        TranslatorDatabase db = new TranslatorDatabase(RuntimeEnvironment.getApplication());
        try {
            return db.getHistoryByType(type).size();
        } finally {
            db.close();
        }
    }

    /**
     * Builds a fresh screen, types the text, presses translate and returns once any result text
     * appears.
     */
    private static MainActivity translate(String text) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.inputEditText.setText(text);
        activity.findViewById(R.id.img_result).performClick();
        waitFor(() -> activity.resultEditText.getText().length() > 0);
        return activity;
    }

    @Test
    public void translateShowsTheTranslationAndSavesHistory() {
        MainActivity activity = translate("صبح بخیر دوست");
        assertEquals("صباح الخير صديق", activity.resultEditText.getText().toString());
        // The history row is written after the result shows, so it is polled for.
        waitFor(() -> rows(1) == 1);
        assertEquals(View.VISIBLE, activity.copyImage.getVisibility());
    }

    @Test
    public void withoutNetworkShowsTheMessageAndSavesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The network goes away after setup, just before translating.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.inputEditText.setText("دوست");
        activity.findViewById(R.id.img_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.resultEditText.getText().toString());
        // Nothing is saved when the translation was never made.
        assertEquals(0, rows(1));
    }

    @Test
    public void swapIsKeptAcrossARestartAndTranslatesTheOtherWay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the first language label swaps the languages.
        activity.firstLanguageText.performClick();
        activity.finish();
        // A new instance reads the swapped languages saved by the first.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ar", again.fromLanguage);
        assertEquals(context.getString(R.string.second_language), again.firstLanguageText.getText().toString());
        again.inputEditText.setText("صديق");
        again.findViewById(R.id.img_result).performClick();
        // Translating now runs from Arabic to Urdu.
        waitFor(() -> "دوست".equals(again.resultEditText.getText().toString()));
    }

    /** The newest row of the history type, as "from:input>translation". */
    static String newestRow(int type) {
        TranslatorDatabase db = new TranslatorDatabase(RuntimeEnvironment.getApplication());
        try {
            HistoryEntry row = db.getHistoryByType(type).get(0);
            return row.fromLanguage + ":" + row.inputText + ">" + row.translateText;
        } finally {
            db.close();
        }
    }

    @Test
    public void swapAndRetranslateSendsTheTextTheSwapPutIntoTheInput() {
        MainActivity activity = translate("سیب");
        waitFor(() -> rows(1) == 1);
        // The rotate control swaps the languages, moves the result into the input and translates
        // it again, adding a second history row.
        activity.findViewById(R.id.ll_rotate).performClick();
        waitFor(() -> rows(1) == 2);
        assertEquals("ar:تفاح>سیب", newestRow(1));
        assertEquals("تفاح", activity.inputEditText.getText().toString());
        // Swapping back writes a third row in the original direction.
        activity.rotateImage.performClick();
        waitFor(() -> rows(1) == 3);
        assertEquals("ur:سیب>تفاح", newestRow(1));
    }

    @Test
    public void pasteFillsTheInputAndTranslates() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before the screen opens, so the paste button is visible from the start.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "پانی"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.pasteImage.getVisibility());
        // Pasting fills the input and translates at once.
        activity.pasteImage.performClick();
        waitFor(() -> "ماء".equals(activity.resultEditText.getText().toString()));
        assertEquals("پانی", activity.inputEditText.getText().toString());
    }

    @Test
    public void favoriteCopyAndClear() {
        MainActivity activity = translate("کتاب");
        // The favourite row is checked without waiting, so it is stored synchronously.
        activity.favoriteImage.performClick();
        assertEquals(1, rows(2));
        activity.copyImage.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("كتاب", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The eraser clears both the input and the result.
        activity.eraserImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.inputEditText.getText().toString());
        assertEquals("", activity.resultEditText.getText().toString());
    }

    @Test
    public void voiceResultFillsTheInput() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.voiceImage.performClick();
        // Voice input asks for speech recognition as an activity for result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("سلام");
        // The recognised phrases come back in EXTRA_RESULTS; the first fills the input.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("سلام", activity.inputEditText.getText().toString());
    }

    @Test
    public void speakSaysTheInputAndTheResultButOnlyWarnsWhenTheRingerIsSilent() {
        // Both locales are registered as available so the two speech engines accept them.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ur", "PK"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ar", "SA"));
        MainActivity activity = translate("کتاب");
        activity.speakInputImage.performClick();
        // The first engine speaks the input, the second the result.
        assertEquals("کتاب", shadowOf(TtsManager.getFirstTts()).getLastSpokenText());
        activity.speakResultImage.performClick();
        assertEquals("كتاب", shadowOf(TtsManager.getSecondTts()).getLastSpokenText());

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Cleared so a null afterwards proves nothing new was spoken.
        shadowOf(TtsManager.getFirstTts()).clearLastSpokenText();
        activity.speakInputImage.performClick();
        assertNull(shadowOf(TtsManager.getFirstTts()).getLastSpokenText());
        // With the ringer silent, the screen shows a toast instead of speaking.
        assertEquals(context.getString(R.string.volume_is_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheResultInAChooser() {
        MainActivity activity = translate("کتاب");
        activity.shareImage.performClick();
        // Sharing wraps the send intent in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent carries the translation as its text.
        assertEquals("كتاب", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void newFeatureCardClosesForGoodAndLearnMoreOpensTheFirstLessonsFlashCards() {
        TranslatorDatabase db = new TranslatorDatabase(context);
        // A lesson exists so the learn-more button has one to open.
        int lessonId = db.insertLesson("Fruits").lessonId;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.newFeatureCard.getVisibility());
        // Closing the card is stored, so a new instance keeps it hidden.
        activity.newFeatureCloseButton.performClick();
        assertEquals(View.GONE, activity.newFeatureCard.getVisibility());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.newFeatureCard.getVisibility());
        again.newFeatureLearnMoreButton.performClick();
        Intent started = shadowOf(again).getNextStartedActivity();
        assertEquals(FlashCardActivity.class.getName(), started.getComponent().getClassName());
        // -1 is the fallback, so a missing extra fails the check.
        assertEquals(lessonId, started.getIntExtra("LESSON_ID", -1));
    }

    @Test
    public void startExtrasFillTheScreenAndARotationKeepsTheTranslation() {
        // Start extras set both languages and both texts, with no translation request.
        Intent intent = new Intent(context, MainActivity.class).putExtra("FROM_LANGUAGE", "ar").putExtra("TO_LANGUAGE", "ur")
                .putExtra("INPUT_TEXT", "صديق").putExtra("TRANSLATE_TEXT", "دوست");
        MainActivity started = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ar", started.fromLanguage);
        assertEquals(context.getString(R.string.second_language), started.firstLanguageText.getText().toString());
        assertEquals("صديق", started.inputEditText.getText().toString());
        assertEquals("دوست", started.resultEditText.getText().toString());
        started.finish();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().inputEditText.setText("صديق");
        controller.get().findViewById(R.id.img_result).performClick();
        waitFor(() -> "دوست".equals(controller.get().resultEditText.getText().toString()));
        // recreate() runs a configuration change on the same controller.
        controller.recreate();
        MainActivity rotated = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ar", rotated.fromLanguage);
        assertEquals("صديق", rotated.inputEditText.getText().toString());
        assertEquals("دوست", rotated.resultEditText.getText().toString());
        // The copy button comes back with the restored result.
        assertEquals(View.VISIBLE, rotated.copyImage.getVisibility());
    }

    @Test
    public void eachDrawerItemStartsItsScreen() {
        // Overlay permission is granted before the drawer item that starts the watcher service is
        // clicked.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rv_left_menu);
        // Pairs drawer positions with the screen each is expected to open.
        Object[][] items = {{1, FavoriteActivity.class}, {2, HistoryActivity.class}, {4, FlashCardActivity.class},
                {5, YourLessonsActivity.class}, {6, SettingActivity.class}, {12, PrivatePolicyActivity.class}};
        for (Object[] item : items) {
            clickMenu(activity, menu, (Integer) item[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
        }
        clickMenu(activity, menu, 3);
        // Position 3 starts a service instead of an activity.
        assertEquals(CBTranslatorWatcherService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        clickMenu(activity, menu, 8);
        // Position 8 opens a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        clickMenu(activity, menu, 9);
        // Position 9 opens a market link.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }

    private static void clickMenu(MainActivity activity, RecyclerView menu, int position) {
        // Makes and binds one holder by hand for the position instead of laying out the drawer; 1
        // is passed as the view type.
        MenuViewHolder holder = (MenuViewHolder) activity.menuAdapter.onCreateViewHolder(menu, 1);
        activity.menuAdapter.onBindViewHolder(holder, position);
        holder.menuItemLayout.performClick();
    }

    @Test
    public void pasteTakesTheTextItemsOfAClipAndLeavesTheOthers() {
        ClipData clip = ClipData.newPlainText("text", "پانی");
        // The second item carries an intent, not text; pasting has to use the text item and skip
        // it.
        clip.addItem(new ClipData.Item(new Intent(Intent.ACTION_VIEW)));
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pasteImage.performClick();
        waitFor(() -> "ماء".equals(activity.resultEditText.getText().toString()));
        assertEquals("پانی", activity.inputEditText.getText().toString());
    }
}
