/*
 * Answers the lesson-removal dialog built by UpdateLessonClickListener. Action 0 only dismisses
 * the dialog. Any other action deletes the current lesson's word rows and lesson row, then deletes
 * its icon and word image files from the app's files directory, and opens YourLessonsActivity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.ixlatra.urduarabictranslator.model.Word;

import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public final class LessonDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int action;

    public final UpdateLessonClickListener owner;

    public LessonDeleteConfirmListener(UpdateLessonClickListener owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                dialog.dismiss();

                break;
            }
            default: {
                // Words are read before their rows are deleted, because their image names are
                // needed afterwards to find the files.
                ArrayList<Word> wordsToDelete = owner.activity.lessonDatabase.getWordsInLesson(owner.activity.currentLesson.lessonId);

                String[] args1 = new String[1];
                String[] args2 = new String[1];
                Integer lessonId = owner.activity.currentLesson.lessonId;
                SQLiteDatabase db = owner.activity.lessonDatabase.getWritableDatabase();

                args1[0] = Integer.toString(lessonId.intValue());
                // Word rows are deleted by lesson_id before the lesson row is deleted by id; each
                // delete runs on its own.
                db.delete("word", "lesson_id = ?", args1);

                args2[0] = Integer.toString(lessonId.intValue());
                db.delete("lesson", "id = ?", args2);

                // Image files of the lesson and its words
                ArrayList<String> imageFileNames = new ArrayList<>();

                if (!StringUtils.isEmpty(owner.activity.currentLesson.iconName)) {
                    imageFileNames.add(owner.activity.currentLesson.iconName);
                }

                for (Word word : wordsToDelete) {
                    if (!StringUtils.isEmpty(word.imageName)) {
                        imageFileNames.add(word.imageName);
                    }
                }

                // A missing file is skipped and a failed delete is only logged, so navigation
                // happens whatever the file results.
                for (String fileName : imageFileNames) {
                    File fileToDelete = new File(owner.activity.getFilesDir() + "/" + fileName);
                    if (fileToDelete.exists()) {
                        if (!fileToDelete.delete()) {
                            Log.d("TTMA_LOG", "Can't delete file " + fileToDelete.getAbsolutePath());
                        }
                    }
                }

                Intent resultIntent = new Intent(owner.activity, YourLessonsActivity.class);
                // CLEAR_TOP closes the screens above an existing YourLessonsActivity in the task,
                // so the deleted lesson's screens are not left above it.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(resultIntent);
                break;
            }
        }
    }
}
