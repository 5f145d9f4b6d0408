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
        MainActivity context = this.mainActivity;

        switch (this.mode) {
            case 0:
                context.resultEditText.setText(text);
                if (context.fromLanguage.contentEquals(context.firstLanguageId)) {
                    if (!"".contentEquals(context.resultEditText.getText().toString())) {
                        if (TtsManager.isSecondLanguageReady()) {
                            synchronized (TtsManager.class) {}
                            if (TtsManager.instance.secondLanguageSupported) {
                                context.speakResultImage.setVisibility(View.VISIBLE);
                            } else {
                                context.speakResultImage.setVisibility(View.GONE);
                            }
                        } else {
                            context.speakResultImage.setVisibility(View.GONE);
                        }
                    }
                } else if (!"".contentEquals(context.resultEditText.getText().toString()) && TtsManager.isFirstLanguageReady()) {
                    TtsManager.getInstance();
                    if (TtsManager.instance.firstLanguageSupported) {
                        context.speakResultImage.setVisibility(View.VISIBLE);
                    }
                }

                if (!"".equals(context.resultEditText.getText().toString())) {
                    context.copyImage.setVisibility(View.VISIBLE);
                    context.favoriteImage.setVisibility(View.VISIBLE);
                    context.shareImage.setVisibility(View.VISIBLE);
                }
                return;
            default:
                context.adsLoaded = true;
                context.inputEditText.setText(text);
                MainActivity.onInputTextSet(context);
                return;
        }
    }
}
