/*
 * Called when the floating translator service's text-to-speech engine has finished starting. On
 * success it sets the service's translating flag, selects the locale given at construction and
 * shows both speak icons; on failure it hides them. The icons are only touched when the service's
 * translation view exists.
 */
package app.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.R;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final CBTranslatorWatcherService service;
    public final Locale locale;

    public TtsInitListener(CBTranslatorWatcherService service, Locale locale) {
        this.service = service;
        this.locale = locale;
    }

    @Override
    public void onInit(int status) {
        // Any status other than ERROR, that is SUCCESS, counts as a ready engine.
        if (status != TextToSpeech.ERROR) {
            this.service.translating = true;
            this.service.textToSpeech.setLanguage(this.locale);
            if (this.service.translationView != null) {
                this.service.translationView.findViewById(R.id.img_service_speak).setVisibility(View.VISIBLE);
                this.service.translationView.findViewById(R.id.img_service_speak_input).setVisibility(View.VISIBLE);
            }
        } else {
            if (this.service.translationView != null) {
                this.service.translationView.findViewById(R.id.img_service_speak).setVisibility(View.GONE);
                this.service.translationView.findViewById(R.id.img_service_speak_input).setVisibility(View.GONE);
            }
        }
    }
}
