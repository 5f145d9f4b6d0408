package listeners;

import android.content.DialogInterface;

/**
 * The "no" / "cancel" button of the app's alert dialogs: closes the dialog.
 * Kinds (0 remove word, 1 OCR data, 2 Play services, 3 OCR data in AddLesson, 4/5 main screen) all do the same.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogButtonListener(int kind) {
        this(kind, null);
    }

    public DialogButtonListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
