package app.callbacks;

import com.google.android.material.snackbar.Snackbar;

// Snackbar callback of the delete/undo bar: hands the dismiss event (2 = timed out) to onDeleteAction
public abstract class ItemActionCallback extends Snackbar.Callback {
    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        onDeleteAction(event);
    }

    public abstract void onDeleteAction(int event);
}
