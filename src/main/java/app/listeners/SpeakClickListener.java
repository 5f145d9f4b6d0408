/*
 * Handles the two icons on a history row. Mode 0 opens the lesson selection dialog for the entry;
 * any other mode reads the entry's input text aloud. Speech uses one of two shared TextToSpeech
 * engines from TtsManager. The engine is chosen by whether the entry's source language equals the
 * first_language_id string resource.
 */
package app.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

import callbacks.WordSelectionListener;
import app.database.HistoryEntry;
import tts.TtsManager;
import app.util.AppUtils;

import java.util.Locale;

public final class SpeakClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter adapter;
    public final HistoryViewHolder viewHolder;
    public final HistoryEntry item;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                AppUtils.fadeIn(adapter.context, viewHolder.moveToFolderIcon);
                TTMABaseActivity sourceActivity = adapter.activity;
                // The adapter's activity must implement WordSelectionListener, or the cast throws.
                // A null activity skips the dialog.
                if (sourceActivity != null) ((WordSelectionListener) sourceActivity).showLessonSelectionDialog(item);
                break;
            default:
                AppUtils.fadeIn(adapter.context, viewHolder.speakIcon);
                // A null entry only plays the fade animation.
                if (item != null) {

                    String text = item.inputText;
                    String languageCode = item.fromLanguage;
                    // The locale is built from the stored language code and is used only to ask
                    // the engine whether it can speak that language.
                    Locale locale = new Locale(languageCode);

                    if (languageCode.contentEquals(adapter.context.getString(R.string.first_language_id))) {
                        // LANG_MISSING_DATA or LANG_NOT_SUPPORTED shows a toast instead of
                        // speaking. Any other result proceeds at normal rate 1.0.
                        if (TtsManager.getFirstTts().isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || TtsManager.getFirstTts().isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                        } else {
                            TtsManager.getFirstTts().setSpeechRate(1.0f);
                            // With the ringer silent, a volume toast is shown instead. Otherwise
                            // QUEUE_FLUSH drops anything the engine is still saying.
                            if (AppUtils.isRingerSilent(adapter.context)) {
                                Toast.makeText(adapter.context, adapter.context.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getFirstTts().speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        }
                    } else {
                        // Same checks and speech on the second engine, for every other source
                        // language.
                        if (TtsManager.getSecondTts().isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || TtsManager.getSecondTts().isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.language_not_supported
                            ), Toast.LENGTH_LONG).show();
                        } else {
                            TtsManager.getSecondTts().setSpeechRate(1.0f);
                            if (AppUtils.isRingerSilent(adapter.context)) {
                                Toast.makeText(adapter.context, adapter.context.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getSecondTts().speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        }
                    }



                }
                break;
        }
    }

    public SpeakClickListener(HistoryAdapter adapter, HistoryViewHolder viewHolder, HistoryEntry entry, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = entry;
    }
}
