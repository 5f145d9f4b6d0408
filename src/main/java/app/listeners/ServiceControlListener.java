package app.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.RippleBackground;

import java.util.ArrayList;
import java.util.Locale;

public final class ServiceControlListener implements View.OnClickListener {
    public final int action;

    public final CBTranslatorWatcherService service;

    public ServiceControlListener(CBTranslatorWatcherService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CBTranslatorWatcherService service = this.service;
                Locale locale = new Locale(service.toLanguage);
                if (service.textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA
                        || service.textToSpeech.isLanguageAvailable(locale) ==
                        TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(
                            service.getApplicationContext(),
                            service.getResources().getString(R.string.language_not_supported),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (service.translating) {
                        float speechRate = service.preferences.getFloat("preference_speech_rate", 1f);
                        service.textToSpeech.setLanguage(locale);
                        service.textToSpeech.setSpeechRate(speechRate);
                        service.textToSpeech.speak(((EditText) service.translationView
                                .findViewById(R.id.edt_service_result)).getText().toString(),
                                TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
                return;
            case 1:
                CBTranslatorWatcherService service1 = this.service;
                Locale locale1 = new Locale(service1.fromLanguage);
                if (service1.textToSpeech.isLanguageAvailable(locale1) == TextToSpeech.LANG_MISSING_DATA
                        || service1.textToSpeech.isLanguageAvailable(locale1) ==
                        TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(
                            service1.getApplicationContext(),
                            service1.getResources().getString(R.string.language_not_supported),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (service1.translating) {
                        float speechRate = service1.preferences.getFloat("preference_speech_rate", 1f);
                        service1.textToSpeech.setLanguage(locale1);
                        service1.textToSpeech.setSpeechRate(speechRate);
                        service1.textToSpeech.speak(((EditText) service1.translationView
                                .findViewById(R.id.edt_service_input)).getText().toString(),
                                TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
                return;
            case 2:
                CBTranslatorWatcherService service2 = this.service;
                service2.expandedContainer.setVisibility(View.GONE);
                RippleBackground rippleBackground = (RippleBackground) service2.minimizedView.findViewById
                        (R.id.content);
                if (rippleBackground.animationRunning) {
                    rippleBackground.animatorSet.end();
                    rippleBackground.animationRunning = false;
                }
                if (service2.textToSpeech.isSpeaking()) {
                    service2.textToSpeech.stop();
                }
                if (service2.translationView.getParent() != null) {
                    service2.windowManager.removeView(service2.translationView);
                }
                service2.stopSelf();
                return;
        }

        CBTranslatorWatcherService service3 = this.service;
        RippleBackground rippleBackground = (RippleBackground) service3.minimizedView.findViewById(R.id.content);
        if (!rippleBackground.animationRunning) {
            ArrayList<RippleCircleView> rippleCircleViewArrayList = rippleBackground.rippleViews;
            for (RippleCircleView rippleCircleView : rippleCircleViewArrayList) {
                rippleCircleView.setVisibility(View.VISIBLE);
            }
            rippleBackground.animatorSet.start();
            rippleBackground.animationRunning = true;
        }
        if (service3.translationView.getParent() != null) {
            service3.windowManager.removeView(service3.translationView);
        }
        service3.windowManager.addView(service3.minimizedView, service3.layoutParams);
    }
}
