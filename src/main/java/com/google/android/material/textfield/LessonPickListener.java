/*
 * Handles a tap on a lesson list row; the kind picks which screen reacts. Kinds 1 and 2 read the
 * row's item from the adapter and treat a null item as a non-lesson row. Those two kinds load the
 * lesson's words into the owner activity's lists and refresh its card view. Any other kind looks
 * the lesson up in the owner's own list and reopens the detail screen for it.
 */
package com.google.android.material.textfield;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;

/**
 * A lesson picked in a lesson list: 1 the flash cards' source (history -1, favorites -2 or a lesson),
 * 2 the image flash cards' lesson, 3 the lesson hub's lesson.
 */
public final class LessonPickListener implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int kind;

    public LessonPickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 1: {
                Lesson lesson = (Lesson) parent.getItemAtPosition(position);
                if (lesson == null) return; // the loading footer
                FlashCardActivity a = (FlashCardActivity) owner;
                // The id doubles as a source selector: -1 and -2 load history types 1 and 2, and
                // any other id loads that lesson's words. For example, picking the favourites row
                // (-2) fills flashcards from getHistoryByType(2).
                a.currentType = lesson.lessonId;
                // Saved before loading so the same source can be chosen again later.
                a.settings.setLastViewFlashcardType(a.currentType);
                // Every new source starts from its first card.
                a.currentIndex = 0;
                if (a.currentType == -1 || a.currentType == -2) {
                    a.flashcards.clear();
                    a.flashcards.addAll(a.database.getHistoryByType(a.currentType == -1 ? 1 : 2));
                } else {
                    a.words.clear();
                    a.words.addAll(a.database.getWordsInLesson(a.currentType));
                }
                a.lessonNameText.setText(lesson.title);
                a.loadLessonIcon(lesson);
                a.flashcardItemLayout.setVisibility(View.VISIBLE);
                a.resetLayout.setVisibility(View.GONE);
                a.hideHistoryList();
                a.updateCardView();
                a.scheduleAutoAdvance();
                return;
            }
            case 2: {
                Lesson lesson = (Lesson) parent.getItemAtPosition(position);
                if (lesson == null) return; // the loading footer
                ImageFlashCardActivity a = (ImageFlashCardActivity) owner;
                a.currentLesson = lesson;
                // Stores the row position as the lesson's index in the list.
                a.lessonIndex = position;
                // The words list is replaced, not refilled, so references held elsewhere to the
                // old list keep the old words.
                a.words = a.dbHelper.getWordsInLesson(lesson.lessonId);
                a.currentIndex = 0;
                a.lessonNameText.setText(lesson.title);
                ImageFlashCardActivity.collapseLessonList(a, view);
                a.showCurrentWord();
                return;
            }
            default: {
                LessonDetailActivity a = (LessonDetailActivity) owner;
                // Positions past the end of the lesson list belong to an extra row, not to a
                // lesson.
                if (position >= a.lessons.size()) return; // the loading footer
                Lesson lesson = (Lesson) a.lessons.get(position);
                LessonDetailActivity.collapseSearch(a);
                a.hideKeyboard(a.searchView);
                // Opens a fresh detail screen with the picked lesson and the current direction,
                // then finishes this one so only the new screen stays open.
                Intent intent = new Intent(a, LessonDetailActivity.class);
                intent.putExtra("LESSON_ID", lesson.lessonId);
                intent.putExtra("DIRECTION", a.direction);
                a.startActivity(intent);
                a.finish();
                return;
            }
        }
    }
}
