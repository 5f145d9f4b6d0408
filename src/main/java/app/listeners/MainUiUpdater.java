/*
 * Pushes text into the main screen. Mode 0 shows a translation result and updates which action
 * icons are visible. Any other mode writes the text into the input field as an app-made change and
 * then runs the activity's input handling.
 */
package app.listeners;

import android.view.View;

import tts.TtsManager;

import com.ixlatra.urduarabictranslator.MainActivity;

public final class MainUiUpdater implements Runnable {

    public final int mode;
    public final MainActivity mainActivity;
    public final String text;

    public MainUiUpdater(MainActivity mainActivity, String text, int mode) {
        this.mode = mode;
        this.mainActivity = mainActivity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                mainActivity.resultEditText.setText(text);
                // When the source is the first language, the speak icon follows second-language
                // TTS readiness and support, and it is hidden if either is missing.
                if (mainActivity.fromLanguage.contentEquals(mainActivity.firstLanguageId)) {
                    if (!"".contentEquals(mainActivity.resultEditText.getText().toString())) {
                        if (TtsManager.isSecondLanguageReady()) {
                            synchronized (TtsManager.class) {}
                            if (TtsManager.instance.secondLanguageSupported) {
                                mainActivity.speakResultImage.setVisibility(View.VISIBLE);
                            } else {
                                mainActivity.speakResultImage.setVisibility(View.GONE);
                            }
                        } else {
                            mainActivity.speakResultImage.setVisibility(View.GONE);
                        }
                    }
                } else if (!"".contentEquals(mainActivity.resultEditText.getText().toString()) && TtsManager.isFirstLanguageReady()) {
                    // In the other direction the icon is only made visible, when first-language
                    // TTS is ready and supported; otherwise its visibility is left as it was.
                    TtsManager.getInstance();
                    if (TtsManager.instance.firstLanguageSupported) {
                        mainActivity.speakResultImage.setVisibility(View.VISIBLE);
                    }
                }

                // Copy, favorite and share are shown for any non-empty result; this method never
                // hides them.
                if (!"".equals(mainActivity.resultEditText.getText().toString())) {
                    mainActivity.copyImage.setVisibility(View.VISIBLE);
                    mainActivity.favoriteImage.setVisibility(View.VISIBLE);
                    mainActivity.shareImage.setVisibility(View.VISIBLE);
                }
                return;
            default:
                // The flag is raised before setText, so it is already true while the text change
                // is dispatched to listeners.
                mainActivity.inputSetByApp = true;
                mainActivity.inputEditText.setText(text);
                MainActivity.onInputTextSet(mainActivity);
                return;
        }
    }
}
