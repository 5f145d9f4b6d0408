package app.listeners;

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
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imgr = (InputMethodManager) activity.getSystemService("input_method");
            imgr.hideSoftInputFromWindow(activity.inputEditText.getApplicationWindowToken(), 0);
        }
        return false;
    }
}
