/*
 * Handles a dialog button on the memory-card screen: mode 0 only closes the dialog and reloads the
 * words, while any other mode first marks every word of the activity's current lesson as not
 * memorized and then does the same.
 */
package app.listeners;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.ixlatra.urduarabictranslator.MemoryCardActivity;

public final class MemoryResetListener implements View.OnClickListener {
   public final int mode;

   public final MemoryCardActivity activity;
   public final androidx.appcompat.app.AlertDialog dialog;

   public MemoryResetListener(MemoryCardActivity activity, androidx.appcompat.app.AlertDialog dialog, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (mode) {
         case 0:
            dialog.dismiss();
            MemoryCardActivity.loadWords(activity);
            return;

         default:
            SQLiteOpenHelper helper = activity.wordDatabase;
            int lessonId = activity.lessonId;

            String[] whereArgs = new String[1];

            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues newValues = new ContentValues();

            // memorized becomes 0 for all rows of the word table whose lesson_id matches; the id
            // is bound as a string argument rather than built into the clause.
            newValues.put("memorized", Integer.valueOf(0));
            whereArgs[0] = String.valueOf(lessonId);

            // CONFLICT_IGNORE skips a row that would break a constraint instead of aborting. The
            // update finishes before loadWords runs, so the reload reads the reset values.
            db.updateWithOnConflict("word",newValues,"lesson_id = ?",whereArgs,SQLiteDatabase.CONFLICT_IGNORE);
            dialog.dismiss();
            MemoryCardActivity.loadWords(activity);
            return;
      }
   }
}
