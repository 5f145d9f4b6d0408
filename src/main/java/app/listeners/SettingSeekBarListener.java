/*
 * Responds to the settings sliders. Code 0 stores the speech rate and plays a sample at that rate,
 * code 1 sets the media volume and plays a sample at normal rate, and any other code stores the
 * flashcard interval and shows it. fromUser is not checked, so changes made from code are handled
 * the same way as drags.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.SeekBar;

import tts.TtsManager;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.SettingActivity;

public final class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int action;
    public final SettingActivity activity;

    public SettingSeekBarListener(final SettingActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        switch (action) {
            case 0 -> {
                var editor = ((SharedPreferences) activity.settings.first).edit();
                // The slider position is stored in tenths, so progress 15 saves a rate of 1.5.
                editor.putFloat("preference_speech_rate", (float) (progress * 1.0 / 10));
                editor.commit();
                // The sample is spoken only when the text-to-speech voice for the current source
                // language is ready, checked separately for the first and second language.
                if (activity.fromLanguage.contentEquals(activity.getString(R.string.first_language_id))) {
                    if (TtsManager.isFirstLanguageReady()) {
                        SettingActivity.speakSample(activity, activity.getString(R.string.sample_text), activity.settings.getSpeechRate());
                    }
                } else {
                    if (TtsManager.isSecondLanguageReady()) {
                        SettingActivity.speakSample(activity, activity.getString(R.string.sample_text), activity.settings.getSpeechRate());
                    }
                }
            }
            case 1 -> {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Progress is used directly as the music stream's volume index. Flags 0 means the
                // system volume panel is not shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (activity.fromLanguage.contentEquals(activity.getString(R.string.first_language_id))) {
                    if (TtsManager.isFirstLanguageReady()) {
                        // The sample plays at rate 1.0, whatever speech rate is stored.
                        SettingActivity.speakSample(activity, activity.getString(R.string.sample_text), 1.0F);
                    }
                } else {
                    if (TtsManager.isSecondLanguageReady()) {
                        SettingActivity.speakSample(activity, activity.getString(R.string.sample_text), 1.0F);
                    }
                }
            }
            default -> {
                var editor = ((SharedPreferences) activity.settings.first).edit();
                editor.putInt("setting_flashcard_interval", progress);
                editor.commit();
                // The label reads the value back through getFlashcardInterval instead of using
                // progress, so it shows what the settings object returns.
                activity.flashcardIntervalValue.setText(String.valueOf(activity.settings.getFlashcardInterval()));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
