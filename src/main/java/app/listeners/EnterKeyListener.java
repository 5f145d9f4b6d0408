/*
 * Hides the soft keyboard of a MainActivity whenever a key event with the Enter key code reaches
 * the view this listener is set on. It uses the window token of the activity's input field.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlatra.urduarabictranslator.MainActivity;

public final class EnterKeyListener implements View.OnKeyListener {
    public final MainActivity activity;

    public EnterKeyListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and the up event for Enter match here, since only the key code is tested
        // and not the action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.inputEditText.getApplicationWindowToken(), 0);
        }
        // Returning false leaves the event unconsumed, so the view still runs its normal Enter
        // handling after the keyboard is hidden.
        return false;
    }
}
