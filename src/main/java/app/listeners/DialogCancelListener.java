/*
 * Handles a dialog's cancel in one of two ways picked by kind, and target and data are cast to
 * different types for each kind. Kind 0 stops a BackgroundTask started from MainActivity and may
 * first clear the OCR engine. Any other kind dismisses a dialog and sends MatchGameActivity back.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.MatchGameActivity;
import ocr.OcrEngineHolder;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;
    public final Object data;

    public DialogCancelListener(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                // For kind 0, data must be the MainActivity and target the BackgroundTask, or the
                // casts throw ClassCastException.
                MainActivity mainActivity = (MainActivity) data;
                // The engine is cleared only when the current language is not OCR-supported and a
                // holder exists. The task is cancelled in either case.
                if (!mainActivity.isOcrSupportedLanguage()) {
                    OcrEngineHolder tessHelper = mainActivity.tessHelper;
                    if (tessHelper != null) {
                        tessHelper.tessApi.clear();
                    }
                }
                ((BackgroundTask) target).cancel(true);
                return;
            default:
                ((android.app.Dialog) data).dismiss();
                ((MatchGameActivity) target).onBackPressed();
                return;
        }
    }
}
