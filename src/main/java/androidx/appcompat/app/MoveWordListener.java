/*
 * Handles a pick in the select-lesson dialog for one word of the lesson being edited. It always
 * closes the dialog. Unless the picked lesson is the word's own, it saves the word under the
 * picked lesson's id with the current time, then drops the word's view and Word from the editor.
 */
package androidx.appcompat.app;

import android.view.View;
import android.widget.AdapterView;

import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;

import java.util.Date;

/**
 * Moves a word of the edited lesson into the lesson picked in the select-lesson dialog.
 */
public final class MoveWordListener implements AdapterView.OnItemClickListener {
    public final UpdateLessonActivity activity;
    public final Word word;
    public final DefinitionItemView view;

    public MoveWordListener(UpdateLessonActivity activity, Word word, DefinitionItemView view) {
        this.activity = activity;
        this.word = word;
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The dialog closes first, so even picking the word's own lesson closes it.
        activity.selectLessonDialog.dismiss();
        Lesson target = (Lesson) activity.lessons.get(position);
        // Picking the lesson the word is already in changes nothing.
        if (target.lessonId == word.lessonId) {
            return;
        }
        // Every field except the lesson id and the timestamp is passed through as it is, including
        // the word id.
        activity.lessonDatabase.saveWord(target.lessonId, word.wordId, word.term, word.definition, word.fromLanguage,
                word.toLanguage, new Date().getTime(), word.pronunciation, word.imageName);
        // The word is removed from the container, the view list and the word list together, which
        // keeps the three in step.
        activity.definitionsContainer.removeView(view);
        activity.definitionViews.remove(view);
        activity.words.remove(word);
    }
}
