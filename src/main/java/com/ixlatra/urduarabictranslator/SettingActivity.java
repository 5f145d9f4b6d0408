/*
 * Settings screen for speech, text size, flashcard and quick-translate options. onCreate binds the
 * views, reads the saved text size, splits the sample texts and sets up the banner. onStart then
 * initializes TtsManager, builds the speech locale from the stored FROM_LANGUAGE and restores seek
 * bars and switches from settings before attaching listeners that write changes back. The shared
 * "preference_translator_key" file holds the text size, the source language and a
 * "preference_active" flag that is true between onStart and onStop. speakSample plays a sample
 * phrase through the engine that matches the source language, and onActivityResult resumes the
 * quick-translate setup after the overlay permission screen.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import app.listeners.ActivityClickListener;
import app.listeners.ActivityLayoutListener;
import app.listeners.SettingCheckListener2;
import app.listeners.SettingClickListener;
import app.listeners.SettingSeekBarListener;

import app.dispatch.DispatchHolder;
import app.util.AppUtils;

import tts.TtsManager;

public class SettingActivity extends TTMABaseActivity {
  public static final int DEFAULT_STATE = 0;
  public LinearLayout openServiceLayout;
  public SharedPreferences preferences;
  public Switch autoSlideSwitch;
  public Switch autoSpeakSwitch;
  public SeekBar volumeBar;
  /**
   * Language id read from FROM_LANGUAGE in onStart; it is compared with first_language_id to
   * choose the speech engine and the country code resource.
   */
  public String fromLanguage;
  public SeekBar speechRateBar;
  public ScrollView contentScroll;
  public RelativeLayout contentView;
  public AdView adView;
  /**
   * Created in onCreate and released with l() in onDestroy; its x() result decides whether the
   * banner loads or is removed.
   */
  public c_2 adHelper = null;
  /**
   * Source of the stored speech rate, switch states and flashcard interval that onCreate and
   * onStart restore into the controls.
   */
  public DispatchHolder settings;
  public SeekBar flashcardIntervalBar;
  public TextView flashcardIntervalValue;
  /**
   * Handles clicks on the back button.
   */
  public final SettingClickListener backClickListener = new SettingClickListener(this, 0);

  public View backButton;
  public TextView textSizeView;
  public LinearLayout textSizeLayout;
  public String[] textSizes;
  public String[] sampleTexts;
  /**
   * Filled in onCreate from sample_text_arrays: entry i is split at commas, its first piece goes
   * to sampleFirstParts[i] and its second to sampleSecondParts[i].
   */
  public String[] sampleFirstParts;
  public String[] sampleSecondParts;
  public ToggleSwitch languageToggle;
  public String[] speechRates;
  /**
   * Built in onStart from fromLanguage and the matching country code; speakSample checks it
   * against the engine before speaking.
   */
  public Locale locale;

  /**
   * Speaks speakText at speechRate with the engine for the current source language. The first
   * engine speaks only if the locale is neither missing data nor unsupported; otherwise a long
   * toast says so. For the second engine, a ready engine that reports any value below
   * LANG_AVAILABLE gets the toast plus a request to install voice data, and every other case
   * speaks through it. In both speaking paths a silent ringer turns speech into a short volume
   * toast.
   */
  public static void speakSample(final SettingActivity activity, final String speakText,
      float speechRate) {
    if (activity.fromLanguage.contentEquals(
        activity.getString(R.string.first_language_id))) {
      if (TtsManager.getFirstTts()
          .isLanguageAvailable(activity.locale) != TextToSpeech.LANG_MISSING_DATA
          && TtsManager.getFirstTts().isLanguageAvailable(activity.locale)
          != TextToSpeech.LANG_NOT_SUPPORTED) {
        TtsManager.getFirstTts().setSpeechRate(speechRate);

        if (AppUtils.isRingerSilent(activity)) {
          Toast.makeText(activity, activity.getString(R.string.volume_is_off),
              Toast.LENGTH_SHORT).show();
        }
        else {
          // QUEUE_FLUSH drops whatever the engine is still saying, so repeated taps restart the
          // sample instead of queueing it.
          TtsManager.getFirstTts().speak(speakText, TextToSpeech.QUEUE_FLUSH, null,
              null);
        }
      }
      else {
        Toast.makeText(activity, activity.getResources().getString(
            R.string.language_not_supported), Toast.LENGTH_LONG).show();
      }
    }
    else if (TtsManager.isSecondLanguageReady() && TtsManager.getSecondTts()
        .isLanguageAvailable(activity.locale)
        < TextToSpeech.LANG_AVAILABLE) {
      Toast.makeText(activity, activity.getResources().getString(
          R.string.language_not_supported), Toast.LENGTH_LONG).show();
      // Launching the install screen can fail when no app handles the action; the failure is
      // swallowed and only the toast remains.
      try {
        Intent intent = new Intent();
        intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
        activity.startActivity(intent);
      }
      catch (Exception ex) {
        // ignore
      }
    }
    else {
      TtsManager.getSecondTts().setSpeechRate(speechRate);
      if (AppUtils.isRingerSilent(activity)) {
        Toast.makeText(activity, activity.getString(R.string.volume_is_off),
            Toast.LENGTH_SHORT).show();
      }
      else {
        TtsManager.getSecondTts().speak(speakText, TextToSpeech.QUEUE_FLUSH, null, null);
      }
    }
  }

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    // Results for request code 2084 are consumed here.
    switch (requestCode) {
      case 2084:
        // back from the overlay permission screen: start the quick-translate window if it was allowed
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(this)) {
          // Runs the same listener kind as the row's own click handler, as if openServiceLayout
          // were tapped again; below API 23 this happens without a permission check.
          new SettingClickListener(this, 1).onClick(openServiceLayout);
        }
        break;

      default:
        // Pass the result to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    contentScroll = (ScrollView) findViewById(R.id.sv_content);

    // Converts the pixel dimension to scaled pixels and truncates, for example 24 px at a scaled
    // density of 1.5 gives 16; this is the fallback when no text size has been saved.
    int deviceTextSize = (int) (getResources().getDimension(R.dimen.first_language_textsize)
        / getResources().getDisplayMetrics().scaledDensity);
    preferences = getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);
    settings = new DispatchHolder(this);
    int textSize = preferences.getInt("preference_textsize_key", deviceTextSize);

    volumeBar = (SeekBar) findViewById(R.id.sb_volume);

    autoSlideSwitch = (Switch) findViewById(R.id.sw_auto_slide);
    autoSpeakSwitch = (Switch) findViewById(R.id.sw_auto_speak);
    flashcardIntervalBar = (SeekBar) findViewById(R.id.sb_flashcard_interval);
    flashcardIntervalValue = (TextView) findViewById(R.id.tv_flashcard_interval_value);
    backButton = findViewById(R.id.img_back);
    textSizeView = (TextView) findViewById(R.id.txt_textsize);
    textSizeLayout = (LinearLayout) findViewById(R.id.ll_textsize);
    openServiceLayout = (LinearLayout) findViewById(R.id.ll_open_service);
    speechRateBar = (SeekBar) findViewById(R.id.sb_speech_rate);
    textSizeView.setText(String.valueOf(textSize));
    backButton.setOnClickListener(backClickListener);

    textSizes = getResources().getStringArray(R.array.text_sizes);

    sampleTexts = getResources().getStringArray(R.array.sample_text_arrays);
    sampleSecondParts = new String[sampleTexts.length];
    sampleFirstParts = new String[sampleTexts.length];
    // Each entry needs at least one comma, or reading parts[1] throws
    // ArrayIndexOutOfBoundsException; text after a second comma is dropped.
    for (int i = 0; i < sampleTexts.length; i++) {
      String[] parts = sampleTexts[i].split(",");
      sampleFirstParts[i] = parts[0];
      sampleSecondParts[i] = parts[1];
    }

    textSizeLayout.setOnClickListener(new ActivityClickListener(this, deviceTextSize, 1));
    openServiceLayout.setOnClickListener(new SettingClickListener(this, 1));
    speechRates = getResources().getStringArray(R.array.speech_rates);
    adHelper = new c_2((Activity) this);

    adView = (AdView) findViewById(R.id.adView);
    contentView = (RelativeLayout) findViewById(R.id.rl_content_view);

    // When x() is true the banner loads the request held in n; otherwise it is hidden and detached
    // from the content layout so it takes no space.
    if (adHelper.x()) {
      adView.loadAd(adHelper.n);
      if (adView != null) {
        adView.setAdListener(new ActivityLayoutListener(this, 9));
      }
    }
    else {
      if (adView != null) {
        adView.setVisibility(View.GONE);
        if (contentView != null) {
          contentView.removeView(adView);
        }
      }
    }

    // Shows the stored interval as soon as the screen is built; the seek bar itself is set in
    // onStart.
    flashcardIntervalValue.setText(String.valueOf(settings.getFlashcardInterval()));
  }

  @Override
  public final void onDestroy() {
    // The listener is cleared and the banner detached before destroy so no ad callback reaches the
    // finished activity.
    if (adView != null) {
      adView.setAdListener(null);
      if (contentView != null) {
        contentView.removeView(adView);
      }
      adView.destroy();
    }
    adHelper.l();
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    // Stops any sample speech when the screen loses focus, before the banner pauses.
    TtsManager.stop();
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public final void onResume() {
    // commit writes synchronously, so the flag is stored before resume continues.
    final SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("preference_active", true);
    editor.commit();
    if (adView != null) {
      adView.resume();
    }
    super.onResume();
  }

  @Override
  public final void onStart() {

    super.onStart();
    // The engines are initialized on every start, before the locale and controls that speakSample
    // relies on are set.
    TtsManager.instance.initialize(getApplicationContext(), null, null, null, null);
    final SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("preference_active", true);
    editor.commit();
    // This local shadows the field but opens the same file, so it reads the same values.
    final SharedPreferences preferences = getSharedPreferences("preference_translator_key",
        Context.MODE_PRIVATE);
    fromLanguage = preferences.getString("FROM_LANGUAGE", "");
    // The locale pairs the language id with the country code resource for the same side, and uses
    // the language alone when that resource is empty.
    if (fromLanguage.contentEquals(getString(R.string.first_language_id))) {
      if ("".equals(getResources().getString(R.string.first_country_code))) {
        locale = new Locale(fromLanguage);
      }
      else {
        locale = new Locale(fromLanguage, getResources().getString(R.string.first_country_code));
      }
    }
    else {
      if ("".equals(getResources().getString(R.string.second_country_code))) {
        locale = new Locale(fromLanguage);
      }
      else {
        locale = new Locale(fromLanguage, getResources().getString(R.string.second_country_code));
      }
    }

    // The rate bar runs from 0 to 10 in tenths of the stored rate: a saved rate of 1.0 shows as
    // 10, and 0.75 truncates to 7.
    speechRateBar.setMax(10);
    float savedSpeechRate = settings.getSpeechRate();
    speechRateBar.setProgress((int) (savedSpeechRate * 10));
    speechRateBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this, 0));
    // setMin exists only from API 26; on older versions the bar keeps its default minimum of zero.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      // The minimum stream volume can only be queried from Android 9 on.
      volumeBar.setMin(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
          ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0);
    }
    // Bounds and position are read from the music stream on each start, so the bar reflects volume
    // changes made outside the app.
    volumeBar.setMax(((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(
        AudioManager.STREAM_MUSIC));
    volumeBar.setProgress(((AudioManager) getSystemService(Context.AUDIO_SERVICE))
        .getStreamVolume(AudioManager.STREAM_MUSIC));
    volumeBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this, 1));

    // Each control is restored before its listener is attached, so on the first start the restore
    // does not trigger a write.
    autoSlideSwitch.setChecked(settings.isAutoSlide());
    autoSlideSwitch.setOnCheckedChangeListener(new SettingCheckListener2(this, 0));
    autoSpeakSwitch.setChecked(settings.isAutoSpeak());
    autoSpeakSwitch.setOnCheckedChangeListener(new SettingCheckListener2(this, 1));
    flashcardIntervalBar.setProgress(settings.getFlashcardInterval());
    flashcardIntervalBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this, 2));

  }

  @Override
  public final void onStop() {
    final SharedPreferences.Editor editor = preferences.edit();
    // The flag turns false once the screen is no longer visible, and speech is stopped with it.
    editor.putBoolean("preference_active", false);
    editor.commit();
    TtsManager.stop();
    super.onStop();
  }
}
