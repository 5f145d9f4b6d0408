/*
 * Answers a FavoriteActivity dialog button: kind 0 opens YourLessonsActivity with CLEAR_TOP, so an
 * existing instance is reused and the screens above it close. Any other kind does nothing, and the
 * which argument is not read.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

public final class LessonsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FavoriteActivity activity;

    public LessonsDialogClickListener(FavoriteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(activity, YourLessonsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
        }
    }
}
