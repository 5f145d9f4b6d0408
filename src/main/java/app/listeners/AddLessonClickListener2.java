/*
 * Handles the two buttons of the lesson editor, chosen by the type passed at construction: type 0
 * saves the lesson and its words and then opens another screen, and any other type appends a new
 * definition row. Both paths read and change state held on AddLessonActivity: the name input, the
 * icon file name, the definition rows, the word list, the database helper and the direction flag.
 * Saving relies on each row's getSelectedItem reflecting what the user typed, and on
 * definitionViews holding the rows that addDefinition registered.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import app.util.StringUtils;

import java.util.Date;
import java.util.Iterator;

public final class AddLessonClickListener2 implements View.OnClickListener {
    /**
     * Selects the action in onClick: 0 saves, and any other value adds a row.
     */
    public final int type;
    public final AddLessonActivity activity;

    /**
     * Saves a new lesson only when the trimmed name is non-empty and no lesson with that trimmed
     * name exists. A blank name moves focus back to the name input, and a duplicate name returns
     * without saving or showing any message.
     */
    private final void saveLesson() {
        String lessonName;
        AppCompatEditText lessonNameInput = this.activity.lessonNameInput;
        // A missing input or missing text is treated as an empty name, which falls through to the
        // focus request at the end.
        if (lessonNameInput == null || lessonNameInput.getText() == null) {
            lessonName = "";
        } else {
            lessonName = this.activity.lessonNameInput.getText().toString();
        }
        if (!"".contentEquals(lessonName.trim())) {
            Lesson existingLesson = this.activity.dbHelper.getLessonByName(lessonName.trim());
            if (existingLesson == null) {
                // When StringUtils.isBlank reports the icon file name as blank, the plain insert
                // is used; otherwise the icon name is stored with the lesson. The returned Lesson
                // supplies the id that the words are attached to.
                Lesson lesson = StringUtils.isBlank(this.activity.lessonIconFileName) ? this.activity.dbHelper.insertLesson(lessonName.trim()) : this.activity.dbHelper.insertLessonWithIcon(lessonName.trim(), this.activity.lessonIconFileName);
                Iterator it = this.activity.definitionViews.iterator();
                while (it.hasNext()) {
                    Word selectedItem = ((DefinitionItemView) it.next()).getSelectedItem();
                    // Rows with a null or empty term or definition are skipped, so a half-filled
                    // row is dropped rather than saved. Each saved word is stamped with the
                    // current time in milliseconds.
                    if (!(selectedItem.term == null || "".contentEquals(selectedItem.term) || selectedItem.definition == null || "".contentEquals(selectedItem.definition))) {
                        this.activity.dbHelper.saveWord(lesson.lessonId, selectedItem.wordId, selectedItem.term, selectedItem.definition, selectedItem.fromLanguage, selectedItem.toLanguage, new Date().getTime(), selectedItem.pronunciation, selectedItem.imageName);
                    }
                }
                // A businessDirection of 0 returns to the lesson list; any other value opens the
                // flash cards for the new lesson, passing its id as LESSON_ID. Both intents clear
                // the activities above the target.
                if (this.activity.businessDirection == 0) {
                    Intent intent = new Intent(this.activity, YourLessonsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(this.activity, FlashCardActivity.class);
                intent2.putExtra("LESSON_ID", lesson.lessonId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent2);
                return;
            }
            return;
        }
        this.activity.lessonNameInput.requestFocus();
    }

    /**
     * Creates a row in the activity's current term language and wires all five of its callbacks to
     * the activity. It then registers the row in three places: wordList receives its Word,
     * definitionsLayout shows it, and definitionViews lets saveLesson and the language listener
     * reach it.
     */
    private final void addDefinition() {
        DefinitionItemView definitionItemView = new DefinitionItemView(this.activity.fromLanguage, this.activity);
        definitionItemView.removeHandler = this.activity;
        definitionItemView.imageSearchHandler = this.activity;
        definitionItemView.wordSpeechHandler = this.activity;
        definitionItemView.definitionSpeechHandler = this.activity;
        definitionItemView.captureHandler = this.activity;
        this.activity.wordList.add(definitionItemView.getSelectedItem());
        this.activity.definitionsLayout.addView(definitionItemView);
        this.activity.definitionViews.add(definitionItemView);
        // Queued on the scroll view so it runs after this click handler returns and the new row
        // has been added to the layout.
        this.activity.definitionsScroll.post(new androidx.activity.PostedRunnable(27, this));
    }

    public AddLessonClickListener2(AddLessonActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                saveLesson();
                return;
            default:
                addDefinition();
                return;
        }
    }
}
