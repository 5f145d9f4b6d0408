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
    public final HistoryAdapter holder;
    public final HistoryViewHolder settings;
    public final HistoryEntry item;

    @Override
    public final void onClick(View view) {
        HistoryEntry item = this.item;
        HistoryViewHolder settings = this.settings;
        HistoryAdapter holder = this.holder;
        switch (mode) {
            case 0:
                AppUtils.fadeIn(holder.context, settings.moveToFolderIcon);
                TTMABaseActivity sourceActivity = holder.activity;
                if (sourceActivity != null) ((WordSelectionListener) sourceActivity).showLessonSelectionDialog(item);
                break;
            default:
                AppUtils.fadeIn(holder.context, settings.speakIcon);
                if (item != null) {

                    String text = item.inputText;
                    String languageCode = item.fromLanguage;
                    Locale locale = new Locale(languageCode);

                    if (languageCode.contentEquals(holder.context.getString(R.string.first_language_id))) {
                        if (TtsManager.getFirstTts().isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || TtsManager.getFirstTts().isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(holder.context, holder.context.getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                        } else {
                            TtsManager.getFirstTts().setSpeechRate(1.0f);
                            if (AppUtils.isRingerSilent(holder.context)) {
                                Toast.makeText(holder.context, holder.context.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getFirstTts().speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        }
                    } else {
                        if (TtsManager.getSecondTts().isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || TtsManager.getSecondTts().isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(holder.context, holder.context.getResources().getString(R.string.language_not_supported
                            ), Toast.LENGTH_LONG).show();
                        } else {
                            TtsManager.getSecondTts().setSpeechRate(1.0f);
                            if (AppUtils.isRingerSilent(holder.context)) {
                                Toast.makeText(holder.context, holder.context.getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                TtsManager.getSecondTts().speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                            }
                        }
                    }



                }
                break;
        }
    }

    public SpeakClickListener(HistoryAdapter ttmaBaseAdapter, HistoryViewHolder ttma2GagViewHolder, HistoryEntry entry, int i) {
        this.mode = i;
        this.holder = ttmaBaseAdapter;
        this.settings = ttma2GagViewHolder;
        this.item = entry;
    }
}
