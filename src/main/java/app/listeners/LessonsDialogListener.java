/*
 * Handles the two buttons of a dialog on the lessons screen: action 0 only closes it, and any
 * other action closes it and opens the packages screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.ixlatra.urduarabictranslator.YourPackagesActivity;

public final class LessonsDialogListener implements DialogInterface.OnClickListener {

    public final YourLessonsActivity lessonsActivity;

    public final int action;

    public LessonsDialogListener(YourLessonsActivity activity, int action) {
        this.action = action;
        this.lessonsActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                // CLEAR_TOP brings back an existing packages screen in the task by finishing the
                // activities above it, instead of stacking another copy.
                Intent intent = new Intent(this.lessonsActivity, YourPackagesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.lessonsActivity.startActivity(intent);
                break;
        }
    }
}
