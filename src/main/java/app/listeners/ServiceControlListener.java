/*
 * Handles clicks on the floating translator's controls, chosen by the action number each instance
 * is built with. Actions 0 and 1 read the result or input text aloud through the service's
 * TextToSpeech, but only if the language is usable and a translation is active. Action 2 shuts the
 * overlay down and stops the service. Any other action collapses the translation window into the
 * minimized view and starts its ripple animation. All state lives on the service, whose views,
 * window manager and flags are read and written directly here.
 */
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
    /**
     * 0 speaks the result, 1 speaks the input, 2 closes, and any other value minimizes.
     */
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
                // The language code becomes a Locale. Missing voice data or an unsupported
                // language shows a long toast instead of speaking.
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
                        // The rate comes from preferences, with 1f, the engine's normal rate, as
                        // the default. QUEUE_FLUSH drops any utterance still queued or playing, so
                        // repeated taps do not pile up.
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
                Locale locale1 = new Locale(service.fromLanguage);
                if (service.textToSpeech.isLanguageAvailable(locale1) == TextToSpeech.LANG_MISSING_DATA
                        || service.textToSpeech.isLanguageAvailable(locale1) ==
                        TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(
                            service.getApplicationContext(),
                            service.getResources().getString(R.string.language_not_supported),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (service.translating) {
                        float speechRate = service.preferences.getFloat("preference_speech_rate", 1f);
                        service.textToSpeech.setLanguage(locale1);
                        service.textToSpeech.setSpeechRate(speechRate);
                        service.textToSpeech.speak(((EditText) service.translationView
                                .findViewById(R.id.edt_service_input)).getText().toString(),
                                TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
                return;
            case 2:
                // Stops the ripple animation and any speech before the window is removed and the
                // service stops itself.
                service.expandedContainer.setVisibility(View.GONE);
                RippleBackground rippleBackground = (RippleBackground) service.minimizedView.findViewById
                        (R.id.content);
                if (rippleBackground.animationRunning) {
                    rippleBackground.animatorSet.end();
                    rippleBackground.animationRunning = false;
                }
                if (service.textToSpeech.isSpeaking()) {
                    service.textToSpeech.stop();
                }
                // WindowManager.removeView throws for a view that is not attached, so the view is
                // removed only when it has a parent.
                if (service.translationView.getParent() != null) {
                    service.windowManager.removeView(service.translationView);
                }
                service.stopSelf();
                return;
        }

        // Reached for any action other than 0, 1 or 2.
        RippleBackground rippleBackground = (RippleBackground) service.minimizedView.findViewById(R.id.content);
        // The animation is started only when it is not already running, and each ripple circle is
        // made visible first.
        if (!rippleBackground.animationRunning) {
            ArrayList<RippleCircleView> rippleCircleViewArrayList = rippleBackground.rippleViews;
            for (RippleCircleView rippleCircleView : rippleCircleViewArrayList) {
                rippleCircleView.setVisibility(View.VISIBLE);
            }
            rippleBackground.animatorSet.start();
            rippleBackground.animationRunning = true;
        }
        if (service.translationView.getParent() != null) {
            service.windowManager.removeView(service.translationView);
        }
        // The minimized view is added with the service's shared layoutParams after the translation
        // view has been detached.
        service.windowManager.addView(service.minimizedView, service.layoutParams);
    }
}
