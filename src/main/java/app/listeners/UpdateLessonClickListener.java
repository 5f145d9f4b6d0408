/*
 * Handles the update-lesson screen's buttons by action code. Code 0 saves the lesson and its words
 * and opens the lesson's detail screen. Code 1 asks for confirmation and hands the answer to
 * LessonDeleteConfirmListener. Code 2 opens an image chooser for the lesson, and any other code
 * appends a blank word editor. Saving updates the lesson row if it is still stored; otherwise it
 * inserts a new lesson, unless one with the same name exists. It then saves each filled-in word
 * under the lesson's id. LessonDeleteConfirmListener reaches the screen through this object's
 * activity field.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.ixlatra.urduarabictranslator.GoogleImageChooserActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import app.util.StringUtils;

import java.io.File;
import java.util.Date;

public final class UpdateLessonClickListener implements View.OnClickListener {
    /**
     * Codes 0, 1 and 2 have their own branches; any other value adds a word editor.
     */
    public final int action;
    public final UpdateLessonActivity activity;

    public UpdateLessonClickListener(final UpdateLessonActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // A blank or whitespace-only name stops the save and moves focus to the name
                // field. The trimmed name is what gets stored.
                String newLessonName = activity.lessonNameEdt.getText().toString();

                if ("".contentEquals(newLessonName.trim())) {
                    activity.lessonNameEdt.requestFocus();
                } else {
                    // The lesson is read again by id, so an existing lesson is updated and one no
                    // longer stored is inserted.
                    Lesson currentUpdateLesson = activity.lessonDatabase.getLesson(activity.currentLesson.lessonId);

                    if (null != currentUpdateLesson) {
                        // With no icon path only the name column is written; otherwise icon_uri is
                        // written as well.
                        if (StringUtils.isEmpty(activity.lessonIconPath)) {
                            Integer lessonId = activity.currentLesson.lessonId;
                            int lessonIdValue = lessonId;
                            String trimmedName = newLessonName.trim();
                            SQLiteDatabase writableDatabase = activity.lessonDatabase.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("name", trimmedName);
                            // If the update would break a table constraint, CONFLICT_IGNORE skips
                            // it without an exception, and the words are still saved.
                            writableDatabase.updateWithOnConflict("lesson", values, "id=?",
                                    new String[]{String.valueOf(lessonIdValue)}, SQLiteDatabase.CONFLICT_IGNORE);
                        } else {
                            Integer lessonId = activity.currentLesson.lessonId;
                            int lessonIdValue = lessonId;
                            String trimmedName = newLessonName.trim();
                            String iconPath = activity.lessonIconPath;
                            SQLiteDatabase writableDatabase = activity.lessonDatabase.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("name", trimmedName);
                            values.put("icon_uri", iconPath);
                            writableDatabase.updateWithOnConflict("lesson", values, "id=?",
                                    new String[]{String.valueOf(lessonIdValue)}, SQLiteDatabase.CONFLICT_IGNORE);

                            // The icon changed, so the old image file is no longer needed
                            if (!activity.lessonIconPath.equals(currentUpdateLesson.iconName)) {
                                // When the new icon path differs from the stored icon name, the
                                // stored image file is removed. A missing file is skipped and a
                                // failed delete is only logged.
                                File oldImage = new File(activity.getFilesDir() + "/" + currentUpdateLesson.iconName);
                                if (oldImage.exists()) {
                                    if (!oldImage.delete()) {
                                        Log.d("TTMA_LOG", "Can't delete file " + oldImage.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    } else {
                        // When the id is not stored and the name is already taken, the method
                        // returns without saving words or leaving the screen.
                        Lesson newLesson = activity.lessonDatabase.getLessonByName(newLessonName.trim());
                        if (null != newLesson) {
                            return;
                        }

                        if (StringUtils.isEmpty(activity.lessonIconPath)) {
                            // The inserted lesson becomes currentLesson, so the words below are
                            // saved under its new id.
                            activity.currentLesson = activity.lessonDatabase.insertLesson(newLessonName.trim());
                        } else {
                            activity.currentLesson = activity.lessonDatabase.insertLessonWithIcon(newLessonName.trim(), activity.lessonIconPath);
                        }
                    }

                    // Only words whose term and definition are both non-null and non-empty are
                    // saved. Each keeps its wordId and gets the current time in milliseconds as
                    // its timestamp.
                    for (Object definitionView : activity.definitionViews) {
                        Word selectedItem = ((DefinitionItemView) definitionView).getSelectedItem();
                        if (null != selectedItem.term && !"".contentEquals(selectedItem.term)
                                && null != selectedItem.definition && !"".contentEquals(selectedItem.definition)) {
                            activity.lessonDatabase.saveWord(activity.currentLesson.lessonId,
                                    selectedItem.wordId,
                                    selectedItem.term,
                                    selectedItem.definition,
                                    selectedItem.fromLanguage,
                                    selectedItem.toLanguage,
                                    new Date().getTime(),
                                    selectedItem.pronunciation,
                                    selectedItem.imageName);
                        }
                    }

                    // The detail screen receives the lesson id and direction code 2, the same
                    // values the flashcard screen sends.
                    Intent lessonDetail = new Intent(activity, LessonDetailActivity.class);
                    lessonDetail.putExtra("LESSON_ID", activity.currentLesson.lessonId);
                    lessonDetail.putExtra("DIRECTION", 2);
                    lessonDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    lessonDetail
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(lessonDetail);
                }
                break;
            }
            case 1: {
                // The positive button gets action 1, which deletes the lesson; the negative button
                // gets action 0, which only dismisses.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                alertDialogBuilder.setMessage(
                        String.format(activity.getString(R.string.remove_lesson), activity.currentLesson.title));

                alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.ok_button),
                        new LessonDeleteConfirmListener(this, 1));

                alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.cancel_button),
                        new LessonDeleteConfirmListener(this, 0));

                alertDialogBuilder.show();
                break;
            }
            case 2: {
                String fromLang = "en";
                // Uses the stored FROM_LANGUAGE when it is present and not blank, otherwise "en".
                // The current lesson name goes out as INPUT_TEXT, and the result returns with
                // request code 12.
                if (activity.preferences.getString("FROM_LANGUAGE", null) != null && !"".equals(activity.preferences.getString("FROM_LANGUAGE", "").trim())) {
                    fromLang = activity.preferences.getString("FROM_LANGUAGE", "en");
                }

                Intent googleImages = new Intent(activity, GoogleImageChooserActivity.class);
                googleImages.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                googleImages.putExtra("INPUT_TEXT", activity.lessonNameEdt.getText().toString());
                googleImages.putExtra("FROM_LANGUAGE", fromLang);
                activity.startActivityForResult(googleImages, 12);
                break;
            }
            default: {
                // The new editor uses the screen's term language and sends its remove, speech,
                // capture and image-search events to the activity.
                DefinitionItemView definition = new DefinitionItemView(activity.termLanguage, activity);
                definition.removeHandler = activity;
                definition.wordSpeechHandler = activity;
                definition.definitionSpeechHandler = activity;
                definition.captureHandler = activity;
                definition.imageSearchHandler = activity;

                // The editor's word is appended to words, and the view is appended to the
                // container and to definitionViews, so save finds it on the next pass.
                activity.words.add(definition.getSelectedItem());

                activity.definitionsContainer.addView(definition);
                activity.definitionViews.add(definition);

                // Posting to the scroll view runs TaskRunner code 8 on a later pass of the main
                // thread, after the new view has been added.
                activity.definitionsScroll.post(new TaskRunner(8, this));
                break;
            }
        }
    }
}
