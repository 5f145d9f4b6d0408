/*
 * Foreground service that shows a floating translation panel over other apps. onCreate reads the
 * language pair from private preferences, opens the database, starts a TextToSpeech engine and
 * inflates the expanded and minimized layouts. It attaches the expanded one to the WindowManager
 * at the top-left and wires its controls to listener objects that receive this service, so they
 * share its public fields such as views, window params, task and the translating flag.
 * onStartCommand posts notification 1338, in the foreground from API 26. onDestroy detaches the
 * views, shuts speech down, cancels the task, closes the database and cancels the notification.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.QuickFavoriteListener;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

import app.notification.NotificationHelper;

import app.listeners.ActionClickListener;
import app.listeners.ActionClickListener2;
import app.listeners.BubbleDragListener;
import app.listeners.BubbleTouchListener;
import app.listeners.LanguageSwapClickListener;
import app.listeners.ServiceControlListener;
import app.listeners.TranslateTask;
import app.listeners.TtsInitListener;

import app.database.TranslatorDatabase;

public class CBTranslatorWatcherService extends Service {
    public static final int INITIAL_STATE;
    public int touchStartY;
    public View expandedContainer;
    public ImageView minimizeButton;
    public int translationViewWidth;
    public TranslateTask translateTask;
    public WindowManager windowManager;
    /**
     * Kept as a field, unlike the minimized params, so code outside onCreate can reach the
     * expanded panel's window position.
     */
    public WindowManager.LayoutParams layoutParams;
    public View translationView;
    public View minimizedView;
    public SharedPreferences preferences;
    public TextToSpeech textToSpeech;
    public Locale locale;
    public String fromLanguage;
    public String toLanguage;
    public TranslatorDatabase dbHelper;
    public int startParamX;
    public int startParamY;
    public int touchStartX;
    /**
     * Volatile so that a write on one thread is seen by reads on other threads; onDestroy sets it
     * back to false.
     */
    public volatile boolean translating = false;
    /**
     * Filled with the display size in onCreate, right after the panel is attached.
     */
    public final Point screenSize = new Point();

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Tapping the notification opens SettingActivity. From API 26 it first registers the
     * translator channel and uses the channel-aware builder from NotificationHelper; otherwise it
     * builds an ongoing, default-priority notification with no channel.
     */
    public final Notification buildNotification(String contentText) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP reuses
        // an existing settings screen by clearing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_IMMUTABLE keeps the intent fixed, so the notification system
        // cannot fill it in; API 31 and later require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(R.string.translator_channel);
            String channelDescription = getResources().getString(R.string.translator_description);
            NotificationChannel channel = NotificationHelper.createTranslatorChannel(channelName);
            channel.setDescription(channelDescription);
            NotificationHelper.enableLights(channel);
            NotificationHelper.applyRedLight(channel);
            NotificationHelper.applyVibration(channel);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait before the first 200 ms buzz.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationHelper.hideBadge(channel);
            // Creating a channel whose id already exists keeps the user's settings for it, so
            // repeated builds only refresh its name and description.
            notificationManager.createNotificationChannel(channel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationHelper.createChannelBuilder(this).setContentTitle(getString(R.string.foreground_title)).setContentText(contentText).setSmallIcon(R.drawable.app_icon).setLargeIcon(bitmap).setTicker(getString(R.string.foreground_ticker)).setContentIntent(pendingIntent).build();
        }
        // Channels do not exist before API 26, so the channel id is null and the builder sets a
        // priority in place of channel importance.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);
        builder.setOngoing(true);
        builder.setContentTitle(getString(R.string.foreground_title));
        builder.setContentText(contentText);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setLargeIcon(bitmap);
        builder.setTicker(getString(R.string.foreground_ticker));
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        return builder.build();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.dbHelper = new TranslatorDatabase(getApplicationContext());
        this.preferences = getSharedPreferences("preference_translator_key", MODE_PRIVATE);
        // Empty strings mark missing preferences and are replaced further down by the first
        // supported code.
        this.fromLanguage = this.preferences.getString("FROM_LANGUAGE", "");
        this.toLanguage = this.preferences.getString("TO_LANGUAGE", "");
        // Built from the to-language exactly as stored, before the empty fallback below, and
        // handed to the speech listener.
        this.locale = new Locale(this.toLanguage);
        this.translationView = LayoutInflater.from(this).inflate(R.layout.layout_translation_service, null);
        this.minimizedView = LayoutInflater.from(this).inflate(R.layout.layout_minimized_service, null);
        // The engine starts asynchronously; TtsInitListener receives this service and the locale
        // and is called when initialization finishes.
        this.textToSpeech = new TextToSpeech(getApplicationContext(), new TtsInitListener(this, this.locale));
        // Overlay window type: TYPE_PHONE before API 26, TYPE_APPLICATION_OVERLAY from API 26
        int windowType = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // Expanded panel: FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows behind,
        // while the panel can still take focus for its text fields.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        // Minimized bubble: NOT_FOCUSABLE leaves the keyboard and key events with other apps,
        // LAYOUT_NO_LIMITS lets it sit partly off screen, and WATCH_OUTSIDE_TOUCH reports taps
        // outside it.
        WindowManager.LayoutParams minimizedParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so both windows
        // start at that corner.
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        minimizedParams.gravity = Gravity.TOP | Gravity.LEFT;
        minimizedParams.x = 0;
        minimizedParams.y = 0;
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Only the expanded panel is attached here. Drawing over other apps needs the overlay
        // permission, and addView throws without it.
        this.windowManager.addView(this.translationView, this.layoutParams);
        // getSize gives the usable display size in pixels, excluding system decorations.
        this.windowManager.getDefaultDisplay().getSize(this.screenSize);
        this.expandedContainer = this.translationView.findViewById(R.id.expanded_container);
        ImageView closeButton = (ImageView) this.translationView.findViewById(R.id.close_button);
        ImageView speakButton = (ImageView) this.translationView.findViewById(R.id.img_service_speak);
        ImageView speakInputButton = (ImageView) this.translationView.findViewById(R.id.img_service_speak_input);
        ImageView copyButton = (ImageView) this.translationView.findViewById(R.id.img_service_copy);
        ImageView favoriteButton = (ImageView) this.translationView.findViewById(R.id.img_service_favorite);
        ImageView favoriteOpenButton = (ImageView) this.translationView.findViewById(R.id.img_service_favorite_open);
        ImageView resultButton = (ImageView) this.translationView.findViewById(R.id.img_result);
        ImageView clearButton = (ImageView) this.translationView.findViewById(R.id.img_service_clear);
        EditText resultEditText = (EditText) this.translationView.findViewById(R.id.edt_service_result);
        EditText inputEditText = (EditText) this.translationView.findViewById(R.id.edt_service_input);
        TextView firstLanguageText = (TextView) this.translationView.findViewById(R.id.txt_service_first_language);
        TextView secondLanguageText = (TextView) this.translationView.findViewById(R.id.txt_service_second_language);
        this.minimizeButton = (ImageView) this.translationView.findViewById(R.id.iv_minimize);
        // Each entry is a name and a code separated by a comma; for an entry "A,b" the name is "A"
        // and the code is "b". An entry with no comma makes the [1] lookup throw.
        String[] languageData = getResources().getStringArray(R.array.google_supported__language_codes);
        String[] languageNames = new String[languageData.length];
        String[] languageCodes = new String[languageData.length];
        for (int i = 0; i < languageData.length; i++) {
            languageNames[i] = languageData[i].split(",")[0];
            languageCodes[i] = languageData[i].split(",")[1];
        }
        // These fallbacks change only the fields; the stored preferences stay as they were.
        if (this.fromLanguage.equals("")) {
            this.fromLanguage = languageCodes[0];
        }
        if (this.toLanguage.equals("")) {
            this.toLanguage = languageCodes[0];
        }
        // When the source matches the app's first language id, the labels read first then second.
        // Any other source, including the fallback code, swaps them.
        if (this.fromLanguage.equals(getString(R.string.first_language_id))) {
            firstLanguageText.setText(getResources().getString(R.string.first_language));
            secondLanguageText.setText(getResources().getString(R.string.second_language));
        } else {
            firstLanguageText.setText(getResources().getString(R.string.second_language));
            secondLanguageText.setText(getResources().getString(R.string.first_language));
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ImageView swapButton = (ImageView) this.translationView.findViewById(R.id.img_service_rotate);
        ((ImageView) this.translationView.findViewById(R.id.img_service_share)).setOnClickListener(new ActionClickListener2(this, 0, resultEditText));
        swapButton.setOnClickListener(new LanguageSwapClickListener(this, swapButton, firstLanguageText, secondLanguageText, resultEditText, inputEditText));
        favoriteButton.setOnClickListener(new QuickFavoriteListener(this, favoriteOpenButton, inputEditText, resultEditText));
        copyButton.setOnClickListener(new ActionClickListener(this, resultEditText, clipboardManager, 2));
        // ServiceControlListener is a single class, built with a different integer for each of the
        // speak, speak-input, close and minimize buttons.
        speakButton.setOnClickListener(new ServiceControlListener(this, 0));
        speakInputButton.setOnClickListener(new ServiceControlListener(this, 1));
        closeButton.setOnClickListener(new ServiceControlListener(this, 2));
        this.minimizeButton.setOnClickListener(new ServiceControlListener(this, 3));
        resultButton.setOnClickListener(new ActionClickListener(this, resultButton, inputEditText, 0));
        clearButton.setOnClickListener(new ActionClickListener(this, inputEditText, resultEditText, 1));
        // Touches on the move handle of the expanded panel and on the collapsed image of the
        // minimized view go to separate listeners, and both receive the service itself.
        this.translationView.findViewById(R.id.iv_move).setOnTouchListener(new BubbleDragListener(this));
        this.minimizedView.findViewById(R.id.collapsed_iv).setOnTouchListener(new BubbleTouchListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // removeView throws for a view that is not attached to the window manager, so each view is
        // removed only while it has a parent.
        if (this.translationView != null && this.translationView.getParent() != null) {
            this.windowManager.removeView(this.translationView);
        }
        if (this.minimizedView != null && this.minimizedView.getParent() != null) {
            this.windowManager.removeView(this.minimizedView);
        }
        if (this.textToSpeech != null) {
            // stop halts any utterance in progress before shutdown releases the engine.
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
            this.translating = false;
        }
        if (this.translateTask != null) {
            // cancel(true) may interrupt the work that is running in the background.
            this.translateTask.cancel(true);
        }
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        // before API 26 the notification was posted by onStartCommand, not by startForeground
        NotificationManagerCompat.from(this).cancel(1338);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // startForeground promotes the service and shows its notification under id 1338.
            startForeground(1338, buildNotification(getString(R.string.foreground_content)));
        } else {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
            Notification notification = buildNotification(getString(R.string.foreground_content));
            // Uses the same id 1338 as the foreground path, so onDestroy cancels it on every API
            // level.
            managerCompat.notify(1338, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // method again with a null intent, which it never reads.
        return START_STICKY;
    }
}
