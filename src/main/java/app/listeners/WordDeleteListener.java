/*
 * Confirms deletion of one word while a lesson is edited: it deletes the word's row by id, removes
 * its image file from the app's files directory, then drops the word's view and list entries from
 * the activity and closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import java.io.File;

public final class WordDeleteListener implements DialogInterface.OnClickListener {

   public final UpdateLessonActivity activity;
   public final Word word;
   public final DefinitionItemView view;

   public WordDeleteListener(UpdateLessonActivity activity, Word word, DefinitionItemView view) {
      this.activity = activity;
      this.word = word;
      this.view = view;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // which is never read, so every dialog button wired to this listener performs the delete.
      SQLiteOpenHelper helper = activity.lessonDatabase;
      String[] args = new String[1];
      SQLiteDatabase db = helper.getWritableDatabase();
      args[0] = Integer.toString(this.word.wordId);
      db.delete("word", "id = ?", args);
      // A missing image file is skipped silently; one that exists but can't be deleted is only
      // logged, and the rest of the steps still run.
      File file = new File(activity.getFilesDir() + "/" + this.word.imageName);
      if (file.exists() && !file.delete()) {
         Log.d("TTMA_LOG", "Can't delete file " + file.getAbsolutePath());
      }

      // The container, the view list and the word list are all updated so the screen and the
      // activity's data stay in step.
      activity.definitionsContainer.removeView(this.view);
      activity.definitionViews.remove(this.view);
      activity.words.remove(this.word);
      dialog.dismiss();

   }
}
