/*
 * Keeps the term and definition language spinners of UpdateLessonActivity set to opposite
 * languages. Kind 0 serves the term spinner and any other kind serves the definition spinner. On a
 * selection it moves the other spinner to 1 - position, so indexes 0 and 1 swap. It then sets
 * termLanguage and definitionLanguage from the first_language_id and second_language_id resources
 * and copies that pair onto every row in definitionViews.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import java.util.ArrayList;

// language select list listener
public final class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final UpdateLessonActivity activity;
    public final int kind;

    public LanguageSpinnerListener(UpdateLessonActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;

    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapterView, View view, int position, long id) {
        switch (kind) {
            case 0:
                // Example: choosing index 0 here sets the definition spinner to 1 and the pair to
                // first then second. A definition-kind listener at index 1 yields the same pair,
                // so the two branches agree when the moved spinner reports its change.
                activity.definitionLanguageSpinner.setSelection(1 - position);
                if (position == 0) {
                    activity.termLanguage = activity.getString(R.string.first_language_id);
                    activity.definitionLanguage = activity.getString(R.string.second_language_id);
                } else if (position == 1) {
                    activity.termLanguage = activity.getString(R.string.second_language_id);
                    activity.definitionLanguage = activity.getString(R.string.first_language_id);
                }
                // Every existing row is updated so its translation direction follows the spinners;
                // the fields are changed in place on each row's selected item.
                for (DefinitionItemView next : (ArrayList<DefinitionItemView>) activity.definitionViews) {
                    next.getSelectedItem().fromLanguage = activity.termLanguage;
                    next.getSelectedItem().toLanguage = activity.definitionLanguage;
                }
                break;
            default:
                // Mirror of the term branch: definition index 0 means the term is the second
                // language.
                activity.termLanguageSpinner.setSelection(1 - position);
                if (position == 0) {
                    activity.termLanguage = activity.getString(R.string.second_language_id);
                    activity.definitionLanguage = activity.getString(R.string.first_language_id);
                } else if (position == 1) {
                    activity.termLanguage = activity.getString(R.string.first_language_id);
                    activity.definitionLanguage = activity.getString(R.string.second_language_id);
                }
                for (DefinitionItemView next : (ArrayList<DefinitionItemView>) activity.definitionViews) {
                    next.getSelectedItem().fromLanguage = (activity.termLanguage);
                    next.getSelectedItem().toLanguage = (activity.definitionLanguage);
                }

        }


    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

}
