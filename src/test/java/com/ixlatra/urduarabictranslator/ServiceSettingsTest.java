/*
 * Exercises the floating translate window service and the settings, privacy policy and ads-version
 * screens against a local TranslationServer. The server starts once per class on a free port.
 * Before each test the app's preferences are pointed at it and set to translate ur to ar, so every
 * translation here goes over loopback. Tests drive views by click or raw touch and read the
 * outcome from views, preferences, the clipboard and the history database. The waitFor and
 * newestRow helpers are shared with MainScreenTest.
 */
package com.ixlatra.urduarabictranslator;

import static com.ixlatra.urduarabictranslator.MainScreenTest.newestRow;
import static com.ixlatra.urduarabictranslator.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;

import app.database.TranslatorDatabase;
import stubserver.TranslationServer;

/** The quick-translate window, Settings, privacy policy and ads-version screens (issue 7: M12, M16-M18). */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsTest {
    /**
     * Static because it outlives the individual tests, from startServer to stopServer.
     */
    private static HttpServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back in pointAtStandIn from the server's
        // address.
        server = TranslationServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void pointAtStandIn() {
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before any activity or service
        // built afterwards reads them.
        prefs().edit().putString("translate_server_url", "http://127.0.0.1:" + server.getAddress().getPort())
                .putString("FROM_LANGUAGE", "ur").putString("TO_LANGUAGE", "ar").commit();
    }

    /**
     * Every key the tests read or write lives in this one file, named by
     * preference_translator_key.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getString(R.string.preference_translator_key), Context.MODE_PRIVATE);
    }

    /**
     * Each event lands at (10, 10) in the view's own coordinates; a down followed by an up with no
     * move in between acts as a tap.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void windowTranslatesMinimisesRestoresAndCloses() {
        // create and then startCommand bring the window up, and the service must run in the
        // foreground with notification id 1338.
        ServiceController<CBTranslatorWatcherService> controller =
                Robolectric.buildService(CBTranslatorWatcherService.class).create().startCommand(0, 1);
        CBTranslatorWatcherService service = controller.get();
        assertNotNull(service.translationView.getParent());
        assertEquals(1338, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ((EditText) service.translationView.findViewById(R.id.edt_service_input)).setText("سورج");
        // Tapping the result image sends the input to the server. The test waits for the reply and
        // then expects exactly one history row of type 1.
        service.translationView.findViewById(R.id.img_result).performClick();
        EditText result = service.translationView.findViewById(R.id.edt_service_result);
        waitFor(() -> "شمس".equals(result.getText().toString()));
        TranslatorDatabase db = new TranslatorDatabase(context);
        assertEquals(1, db.getHistoryByType(1).size());
        db.close();

        // Minimising swaps the window for the bubble, and tapping the bubble swaps them back, so
        // only one of the two views is attached after each step.
        service.minimizeButton.performClick();
        assertNull(service.translationView.getParent());
        assertNotNull(service.minimizedView.getParent());
        View bubble = service.minimizedView.findViewById(R.id.collapsed_iv);
        touch(bubble, MotionEvent.ACTION_DOWN);
        touch(bubble, MotionEvent.ACTION_UP);
        assertNotNull(service.translationView.getParent());
        assertNull(service.minimizedView.getParent());

        // Close both detaches the window and stops the service from inside.
        service.translationView.findViewById(R.id.close_button).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.translationView.getParent());
    }

    @Test
    public void windowSwapsAndRetranslatesCopiesSavesAFavoriteAndClears() {
        CBTranslatorWatcherService service = Robolectric.buildService(CBTranslatorWatcherService.class).create().startCommand(0, 1).get();
        View window = service.translationView;
        EditText input = window.findViewById(R.id.edt_service_input);
        EditText result = window.findViewById(R.id.edt_service_result);
        input.setText("سورج");
        // The result is filled in by hand, so the swap starts from a finished pair without a first
        // request.
        result.setText("شمس");

        // Swapping makes ar the source, saves it to preferences, moves the old result into the
        // input and translates again, so the old input comes back as the result.
        window.findViewById(R.id.img_service_rotate).performClick();
        assertEquals("ar", service.fromLanguage);
        assertEquals("ar", prefs().getString("FROM_LANGUAGE", ""));
        assertEquals("شمس", input.getText().toString());
        waitFor(() -> "سورج".equals(result.getText().toString()));

        window.findViewById(R.id.img_service_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("سورج", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        window.findViewById(R.id.img_service_favorite).performClick();
        // The newest favourite row, read as type 2, is rendered as source language, colon, input,
        // '>' and result.
        assertEquals("ar:شمس>سورج", newestRow(2));

        window.findViewById(R.id.img_service_clear).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("", result.getText().toString());
    }

    @Test
    public void settingsChangeTheirPreferences() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.sb_speech_rate)).setProgress(5);
        assertEquals(0.5f, prefs().getFloat("preference_speech_rate", 1f), 0.001f);
        ((SeekBar) settings.findViewById(R.id.sb_flashcard_interval)).setProgress(7);
        assertEquals(7, prefs().getInt("setting_flashcard_interval", 0));
        ((Switch) settings.findViewById(R.id.sw_auto_slide)).setChecked(false);
        assertFalse(settings.settings.isAutoSlide());
        ((Switch) settings.findViewById(R.id.sw_auto_speak)).setChecked(false);
        assertFalse(settings.settings.isAutoSpeak());

        // The text-size dialog lists textSizes. Checking its last row and pressing OK stores that
        // entry parsed as an int.
        settings.findViewById(R.id.ll_textsize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sizes = dialog.findViewById(R.id.lv_fontsize_selection);
        int last = sizes.getCount() - 1;
        sizes.setItemChecked(last, true);
        dialog.findViewById(R.id.btn_ok).performClick();
        int size = Integer.parseInt(settings.textSizes[last]);
        assertEquals(size, prefs().getInt("preference_textsize_key", 0));

        // A new MainActivity applies the stored size as sp, so the input box's pixel size must
        // equal it scaled by the display metrics, within half a pixel.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, main.getResources().getDisplayMetrics());
        assertEquals(expected, main.inputEditText.getTextSize(), 0.5f);
    }

    @Test
    public void settingsStartTheServiceOnceTheOverlayIsAllowed() {
        // With overlays refused, the row asks for permission under request code 2084. Allowing
        // overlays before the result comes back makes the activity start the service.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_open_service).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(2084, asked.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(CBTranslatorWatcherService.class.getName(),
                shadowOf(settings).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyLoadsItsPageAndAdsVersionGoesBack() {
        PrivatePolicyActivity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        android.webkit.WebView web = policy.findViewById(R.id.webview);
        // The WebView loads the policy URL on creation, and the button opens the same URL as the
        // data of a new activity.
        assertEquals(context.getString(R.string.private_policy_url), shadowOf(web).getLastLoadedUrl());
        policy.gotoPrivacyPolicyButton.performClick();
        assertEquals(context.getString(R.string.private_policy_url), shadowOf(policy).getNextStartedActivity().getDataString());

        ActivityController<AdsVersionActivity> ads = Robolectric.buildActivity(AdsVersionActivity.class).setup();
        ads.get().findViewById(R.id.img_back).performClick();
        // Idling lets any back handling posted to the main looper run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.get().isFinishing());
    }
}
