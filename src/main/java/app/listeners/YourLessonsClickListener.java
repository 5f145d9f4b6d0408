/*
 * Handles the buttons of YourLessonsActivity, with the action code fixed at construction. Code 0
 * leaves selection mode, 1 opens AddLessonActivity, 2 goes back or to MainActivity, 3 opens
 * YourPackagesActivity and 4 does nothing. Any other code asks for confirmation before removing
 * the selected lessons.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.ixlatra.urduarabictranslator.YourPackagesActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;

import java.util.Iterator;

import app.adapters.ItemListAdapter;

// options menu layout listener
public final class YourLessonsClickListener implements View.OnClickListener {
    public final int action;
    public final YourLessonsActivity activity;

    public YourLessonsClickListener(YourLessonsActivity activity, int action) {
        this.action = action;
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                ItemListAdapter itemListAdapter = activity.lessonAdapter;
                Iterator iterator = itemListAdapter.items.iterator();
                // Every lesson is unselected before selectionMode is turned off, so no item stays
                // marked. notifyDataSetChanged then rebinds the rows, and
                // onSelectionModeChanged(false) tells the activity that the mode has ended.
                while (iterator.hasNext()) {
                    ((Lesson) iterator.next()).selected = false;
                }
                itemListAdapter.selectionMode = false;
                // add lesson button appears
                activity.addLessonButton.setVisibility(View.VISIBLE);
                itemListAdapter.notifyDataSetChanged();
                activity.onSelectionModeChanged(false);

                break;
            case 1:
                // add lesson activity
                Intent intent = new Intent(activity, AddLessonActivity.class);
                // With CLEAR_TOP and NEW_TASK, if an AddLessonActivity is already in the task, the
                // activities above it are cleared instead of a copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

                break;
            case 2:
                // back navigation
                if (activity.direction == 0) {
                    activity.onBackPressed();

                } else {
                    // go to landing activity
                    Intent intent2 = new Intent(activity, MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent2);

                }

                break;
            case 3:
                Intent intent3 = new Intent(activity, YourPackagesActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent3);

                break;
            case 4:

                break;
            default:
                // dialog to delete lessons
                if (!activity.isFinishing()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setMessage(activity.getResources().getString(R.string.remove_selected_lessons));
                    // DeleteLessonsListener gets code 1 for the OK button and 0 for cancel; the
                    // shown dialog is kept in deleteDialog on the activity.
                    dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.ok_button), new DeleteLessonsListener(this, 1));
                    dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.cancel_button), new DeleteLessonsListener(this, 0));
                    activity.deleteDialog = dialogBuilder.show();

                }

        }


    }
}
