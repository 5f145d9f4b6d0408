/*
 * Handles the two buttons of the delete-lessons confirmation dialog. Action 0 only closes it; any
 * other action deletes every lesson selected in the lessons screen's adapter. The deletion removes
 * the lessons' word rows and lesson rows from the database, then their icon files and word image
 * files from the app's files directory. Last, it leaves selection mode and reloads the list.
 */
package app.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;

import java.io.File;
import java.util.ArrayList;

import app.util.StringUtils;

public final class DeleteLessonsListener implements DialogInterface.OnClickListener {

    public final YourLessonsClickListener owner;

    public final int action;

    public DeleteLessonsListener(YourLessonsClickListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                YourLessonsActivity activity = this.owner.activity;
                ArrayList<Lesson> selectedLessons = activity.lessonAdapter.getSelectedLessons();
                Integer[] lessonsToDelete = new Integer[selectedLessons.size()];
                ArrayList<String> picturesToBeDeleted = new ArrayList<>();

                // Image names are gathered before any row is deleted, because afterwards
                // getWordsInLesson would no longer return those words.
                for (int i = 0; i < selectedLessons.size(); i++) {
                    lessonsToDelete[i] = selectedLessons.get(i).lessonId;

                    for (Word word : activity.dbHelper.getWordsInLesson(selectedLessons.get(i).lessonId)) {
                        if (!StringUtils.isEmpty(word.imageName)) {
                            picturesToBeDeleted.add(word.imageName);
                        }
                    }
                }

                // Delete the words of the lessons and then the lessons themselves
                String lessonIds = TextUtils.join(", ", lessonsToDelete);
                SQLiteDatabase writableDatabase = activity.dbHelper.getWritableDatabase();
                // For lessons 3 and 7, TextUtils.join gives "3, 7", so the words go first with
                // lesson_id IN (3, 7), then the lessons with id IN (3, 7).
                writableDatabase.execSQL("DELETE FROM word WHERE lesson_id IN (" + lessonIds + ");");
                writableDatabase.execSQL("DELETE FROM lesson WHERE id IN (" + lessonIds + ");");

                for (int i = 0; i < selectedLessons.size(); i ++) {
                    String fileName = activity.getFilesDir() + "/" + selectedLessons.get(i).iconName;
                    File file = new File(fileName);

                    if (file.exists())
                    {
                        // A failed delete is only logged, and the loop goes on with the next file.
                        if (!file.delete()) {
                            Log.d("TTMA_LOG", "Can't delete file " + file.getAbsolutePath());
                        }
                    }
                }

                for (String fileName: picturesToBeDeleted) {
                    String localPath = activity.getFilesDir() + "/" + fileName;
                    File file = new File(localPath);

                    if (file.exists())
                    {
                        if (!file.delete()) {
                            Log.d("TTMA_LOG", "Can't delete file " + file.getAbsolutePath());
                        }
                    }
                }

                // the deleted lessons were the selection: leave selection mode
                activity.lessonAdapter.selectionMode = false;
                // The activity is told of the mode change so its toolbar and rows leave selection
                // mode before the list is reloaded.
                activity.onSelectionModeChanged(false);
                activity.refreshLessonList();
                dialog.dismiss();
                break;
        }
    }
}
