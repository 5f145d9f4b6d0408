/*
 * Keeps the term and definition language spinners in opposite positions and records the chosen
 * direction on AddLessonActivity. Type 0 listens on the term spinner and any other type on the
 * definition spinner. Each handler sets the other spinner to 1 - position, sets fromLanguage and
 * toLanguage from the two language id resources, and copies them onto every row's Word. Setting
 * the other spinner may fire that spinner's own listener, which then writes the same pair again,
 * so both handlers must agree on the mapping.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import java.util.Iterator;

public final class AddLessonLanguageListener implements AdapterView.OnItemSelectedListener {
    public final int type;
    public final AddLessonActivity activity;

    /**
     * Position 0 means the term is in the first language, so from is first and to is second;
     * position 1 swaps them. Any other position leaves the pair unchanged but still applies it
     * again to every row. For example, picking position 1 sets the definition spinner to 0, with
     * from second and to first.
     */
    private final void onTermLanguageSelected(AdapterView<?> adapterView, View view, int position) {
        this.activity.definitionLanguageSpinner.setSelection(1 - position);
        if (position != 0) {
            if (position == 1) {
                this.activity.fromLanguage = this.activity.getString(R.string.second_language_id);
                this.activity.toLanguage = this.activity.getString(R.string.first_language_id);
            }
        } else {
            this.activity.fromLanguage = this.activity.getString(R.string.first_language_id);
            this.activity.toLanguage = this.activity.getString(R.string.second_language_id);
        }
        // Existing rows are updated in place so that words already typed are saved with the new
        // direction. Rows added later take fromLanguage from the activity.
        Iterator it = this.activity.definitionViews.iterator();
        while (it.hasNext()) {
            DefinitionItemView definitionItemView = (DefinitionItemView) it.next();
            definitionItemView.getSelectedItem().fromLanguage = this.activity.fromLanguage;
            definitionItemView.getSelectedItem().toLanguage = this.activity.toLanguage;
        }
    }

    /**
     * Mirrors onTermLanguageSelected: definition position 0 means the definition is in the first
     * language, so the term is from the second. For example, position 0 sets the term spinner to
     * 1, with from second and to first, the same state as choosing term position 1.
     */
    private final void onDefinitionLanguageSelected(AdapterView<?> adapterView, View view, int position) {
        this.activity.termLanguageSpinner.setSelection(1 - position);
        if (position != 0) {
            if (position == 1) {
                this.activity.fromLanguage = this.activity.getString(R.string.first_language_id);
                this.activity.toLanguage = this.activity.getString(R.string.second_language_id);
            }
        } else {
            this.activity.fromLanguage = this.activity.getString(R.string.second_language_id);
            this.activity.toLanguage = this.activity.getString(R.string.first_language_id);
        }
        Iterator it = this.activity.definitionViews.iterator();
        while (it.hasNext()) {
            DefinitionItemView definitionItemView = (DefinitionItemView) it.next();
            definitionItemView.getSelectedItem().fromLanguage = this.activity.fromLanguage;
            definitionItemView.getSelectedItem().toLanguage = this.activity.toLanguage;
        }
    }

    public AddLessonLanguageListener(AddLessonActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.type) {
            case 0:
                onTermLanguageSelected(adapterView, view, position);
                return;
            default:
                onDefinitionLanguageSelected(adapterView, view, position);
                return;
        }
    }

    /**
     * Nothing needs undoing when the selection clears, so the last language pair stays in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
