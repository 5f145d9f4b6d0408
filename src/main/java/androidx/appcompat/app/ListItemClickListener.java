package androidx.appcompat.app;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlatra.urduarabictranslator.SettingActivity;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import java.util.List;

import app.listeners.ActivityClickListener;
import app.listeners.TranslateTask2;

/**
 * The app's merged list-item click listener.
 * kind 1: the text-size dialog of the settings shows the picked size on its sample text;
 * kind 2: a definition suggestion picked under a DefinitionItemView becomes its definition.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public ListItemClickListener(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 1: {
                // The owner is an ActivityClickListener whose target is the settings screen; arg
                // is the sample text.
                SettingActivity activity = (SettingActivity) ((ActivityClickListener) owner).target;
                ((TextView) arg).setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(activity.textSizes[position]));
                break;
            }
            default: {
                // arg holds the suggestion strings in the order they are shown in the list.
                DefinitionItemView itemView = (DefinitionItemView) ((TranslateTask2) owner).view;
                itemView.setDefinition((String) ((List) arg).get(position));
                itemView.suggestList.setVisibility(View.GONE);
                break;
            }
        }
    }
}
