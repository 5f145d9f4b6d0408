/*
 * Reacts to edits in the main screen's two text fields and saves their contents. Code 0 watches
 * the input text: it switches the eraser, paste, speak and camera icons depending on whether the
 * field is empty, clears the translation after user edits, and stores the text. Any other code
 * only stores the translated text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixlatra.urduarabictranslator.MainActivity;

public final class MainTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final int action;

    public MainTextWatcher(final MainActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        switch (action) {
            // When the input is empty, the camera icon appears only if OCR is ready, and the paste
            // icon only if the clipboard holds a clip with at least one item.
            case 0 -> {
                if ("".equals(s.toString())) {
                    activity.eraserImage.setVisibility(View.GONE);
                    activity.speakInputImage.setVisibility(View.GONE);
                    if (activity.ocrReady) {
                        activity.cameraImage.setVisibility(View.VISIBLE);
                    }
                    if (activity.clipboardManager != null) {
                        if (activity.clipboardManager.getPrimaryClip() != null) {
                            var clip = activity.clipboardManager.getPrimaryClip();
                            if (clip.getItemCount() != 0) {
                                activity.pasteImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    activity.eraserImage.setVisibility(View.VISIBLE);
                    activity.pasteImage.setVisibility(View.GONE);
                    // inputSetByApp marks a change made by the app itself, and such a change keeps
                    // the current result. The flag is reset after every change, so only that one
                    // edit is exempt.
                    if (!activity.inputSetByApp) {
                        activity.setResultText("");
                    }
                    MainActivity.updateInputSpeakVisibility(activity);
                }
                // apply writes the preference asynchronously, so each keystroke does not wait for
                // a disk write.
                var editor = activity.preferences.edit();
                editor.putString("preference_original_text_key", s.toString());
                editor.apply();
                activity.inputSetByApp = false;
            }
            default -> {
                var editor = activity.preferences.edit();
                editor.putString("preference_translate_text_key", s.toString());
                editor.apply();
            }
        }
    }
}
