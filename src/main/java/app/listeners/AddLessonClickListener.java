/*
 * Handles the two buttons of the add-lesson screen. Mode 0 opens the image chooser for the typed
 * lesson name, and any other mode behaves like the back button.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.GoogleImageChooserActivity;

public final class AddLessonClickListener implements View.OnClickListener {
    public final AddLessonActivity activity;
    public final int mode;

    public AddLessonClickListener(AddLessonActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Falls back to "en" when FROM_LANGUAGE is absent or holds only whitespace. For
                // example, a stored value of "  " still sends "en".
                String language = "en";
                if (activity.preferences.getString("FROM_LANGUAGE", null) != null && !"".equals(activity.preferences.getString("FROM_LANGUAGE", "").trim())) {
                    language = activity.preferences.getString("FROM_LANGUAGE", "en");
                }

                Intent intent = new Intent(activity, GoogleImageChooserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The chooser receives whatever is currently typed as the lesson name, even if it
                // is empty.
                intent.putExtra("INPUT_TEXT", activity.lessonNameInput.getText().toString());
                intent.putExtra("FROM_LANGUAGE", language);
                // The chosen image comes back through the activity's onActivityResult under
                // request code 12.
                activity.startActivityForResult(intent, 12);
                break;
            default:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
