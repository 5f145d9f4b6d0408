// Stand-in for belka's ToggleSwitch (us.belka:androidtoggleswitch, not served by the registry): a row of two
// toggle buttons (the app's first and second language) of which one is checked; only the members the app calls.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out two text buttons in a row, labelled from the string resources first_language and
 * second_language, or "1" and "2" when a resource is missing. A click or setCheckedTogglePosition
 * marks one button as checked and dims the other to half opacity. The listener is called with true
 * only when the position changes.
 */
public class ToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private final TextView[] buttons = new TextView[2];
    private int checkedPosition = 0;
    private OnToggleSwitchChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = {"first_language", "second_language"};
        for (int i = 0; i < buttons.length; i++) {
            final int position = i;
            int id = context.getResources().getIdentifier(names[i], "string", context.getPackageName());
            TextView button = new TextView(context);
            button.setText(id != 0 ? context.getString(id) : String.valueOf(i + 1));
            button.setGravity(Gravity.CENTER);
            button.setPadding(32, 16, 32, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedTogglePosition(position);
                }
            });
            buttons[i] = button;
            addView(button);
        }
        showChecked();
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setCheckedTogglePosition(int position) {
        if (position == checkedPosition) {
            return;
        }
        checkedPosition = position;
        showChecked();
        if (listener != null) {
            listener.onToggleSwitchChangeListener(position, true);
        }
    }

    private void showChecked() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == checkedPosition);
            buttons[i].setAlpha(i == checkedPosition ? 1f : 0.5f);
        }
    }
}
