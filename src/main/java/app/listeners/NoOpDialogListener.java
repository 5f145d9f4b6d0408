package app.listeners;

import android.content.DialogInterface;

import com.ixlatra.urduarabictranslator.AddLessonActivity;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
