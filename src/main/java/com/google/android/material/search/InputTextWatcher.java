/*
 * One watcher class serves several screens, and its kind picks the behaviour. The owner is cast to
 * that screen's activity, and the watcher reads and writes the activity's public fields directly.
 * Kind 7 reacts while the text changes; the other kinds react once an edit is done. The icon kinds
 * start a background image search for the typed name. The answer kinds compare the input with the
 * expected word, move on to the next word and keep the score.
 */
package com.google.android.material.search;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.ListeningActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.model.Word;

import app.listeners.ImageSearchTask;
import app.search.AbstractSearchDialog;

/**
 * The app's text watchers: 2/6 auto lesson icon from the typed lesson name (add / update lesson), 3 image flash cards'
 * lesson filter, 4 writing and 5 listening answer check, 7 the search dialog's filter.
 */
public final class InputTextWatcher implements TextWatcher {
    /**
     * Must be the activity or dialog that matches kind, since each branch casts it without
     * checking.
     */
    public final Object owner;
    public final int kind;

    public InputTextWatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering happens here rather than in afterTextChanged, where kind 7 falls through to
        // the default branch and does nothing.
        if (kind == 7) {
            ((AbstractSearchDialog) owner).getFilter().filter(s);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        switch (kind) {
            case 2: {
                AddLessonActivity a = (AddLessonActivity) owner;
                // Once an icon is set, typing no longer replaces it.
                if (a.lessonIconUrl != null && !a.lessonIconUrl.isEmpty()) return; // an icon was picked
                // The earlier search is cancelled before the empty-text check, so clearing the
                // name also stops a pending lookup and only the newest text's search can finish.
                if (a.imageSearchTask != null) a.imageSearchTask.cancel(true);
                if (text.trim().isEmpty()) return;
                a.imageSearchTask = new ImageSearchTask(a, a);
                a.imageSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text.trim(), a.fromLanguage);
                return;
            }
            case 6: {
                UpdateLessonActivity u = (UpdateLessonActivity) owner;
                // Null termLanguage shows the screen is not ready; the lookup needs it as its
                // second argument.
                if (u.termLanguage == null) return; // the screen is still being built: the title set is no typed name
                // Skips the search when a new icon was chosen or the lesson being edited already
                // has one.
                if ((u.iconUrl != null && !u.iconUrl.isEmpty()) || (u.currentLesson != null
                        && u.currentLesson.iconName != null && !u.currentLesson.iconName.isEmpty())) return;
                if (u.iconSearchTask != null) u.iconSearchTask.cancel(true);
                if (text.trim().isEmpty()) return;
                u.iconSearchTask = new ImageSearchTask(u, u);
                u.iconSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text.trim(), u.termLanguage);
                return;
            }
            case 3: {
                ImageFlashCardActivity a = (ImageFlashCardActivity) owner;
                // Replaces the list with the search result for the trimmed text and resets paging
                // to one page, or to zero when nothing matched.
                a.lessons.clear();
                a.lessons.addAll(a.dbHelper.searchLessons(0, 15, text.trim()));
                a.lessonPageCount = a.lessons.size() > 0 ? 1 : 0;
                a.lessonAdapter.notifyDataSetChanged();
                return;
            }
            case 4:
                checkWriting((LearnWritingActivity) owner, text);
                return;
            case 5:
                checkListening((ListeningActivity) owner, text);
                return;
            default:
                return;
        }
    }

    // Right answer: counted unless a hint or a mistake was counted for this word, then the next word or the dashboard.
    // A wrong answer of the full length counts one mistake for the word.
    private static void checkWriting(LearnWritingActivity a, String text) {
        if (a.currentIndex < 0 || a.currentIndex >= a.currentWords.size()) return;
        Word word = (Word) a.currentWords.get(a.currentIndex);
        // The expected side depends on the question direction: the term when the first language is
        // asked, otherwise the definition.
        String expected = (a.isFirstLanguageQuestion ? word.term : word.definition).trim();
        if (text.trim().equalsIgnoreCase(expected)) {
            if (!a.mistakeCounted) a.correctCount++;
            a.mistakeCounted = false;
            if (a.currentIndex < a.currentWords.size() - 1) {
                a.currentIndex++;
                a.answerInput.setText("");
                a.showCurrentWord();
            } else {
                a.answerInput.setText("");
                LearnWritingActivity.showDashboard(a);
            }
        } else if (text.trim().length() >= expected.length() && !a.mistakeCounted) {
            a.incorrectCount++;
            a.mistakeCounted = true;
            a.currentMistakeText.setText(String.valueOf(a.incorrectCount));
        }
    }

    /**
     * Same rules as checkWriting, with hintVisible as the once-per-word mistake flag. A wrong
     * answer of full length also sets it, so a word answered wrongly earns no correct point even
     * after it is fixed.
     */
    private static void checkListening(ListeningActivity a, String text) {
        if (a.currentIndex < 0 || a.currentIndex >= a.listWords.size()) return;
        Word word = a.listWords.get(a.currentIndex);
        // speakMode 1 expects the term; any other mode expects the definition.
        String expected = (a.speakMode == 1 ? word.term : word.definition).trim();
        if (text.trim().equalsIgnoreCase(expected)) {
            if (!a.hintVisible) a.correctCount++;
            a.hintVisible = false;
            a.answerField.setText("");
            if (a.currentIndex < a.listWords.size() - 1) {
                a.currentIndex++;
                a.updateWordView();
            } else {
                showListeningDashboard(a);
            }
        } else if (text.trim().length() >= expected.length() && !a.hintVisible) {
            a.incorrectCount++;
            a.hintVisible = true;
            a.incorrectCountView.setText(String.valueOf(a.incorrectCount));
        }
    }

    /**
     * Swaps the word view for the results. An empty remainWords means the last round, so Restart
     * is shown instead of Next.
     */
    private static void showListeningDashboard(ListeningActivity a) {
        a.contentLayout.setVisibility(View.GONE);
        a.dashboardLayout.setVisibility(View.VISIBLE);
        a.correctAnswerView.setText(String.format(a.getString(R.string.correct_answer_count), a.correctCount));
        a.incorrectAnswerView.setText(String.format(a.getString(R.string.incorrect_answer_count), a.incorrectCount));
        boolean lastRound = a.remainWords.isEmpty();
        a.nextButton.setVisibility(lastRound ? View.GONE : View.VISIBLE);
        a.restartButton.setVisibility(lastRound ? View.VISIBLE : View.GONE);
        a.hintButton.setVisibility(View.GONE);
        a.correctIcon.setVisibility(View.GONE);
        a.mistakeIcon.setVisibility(View.GONE);
        a.correctCountView.setVisibility(View.GONE);
        a.incorrectCountView.setVisibility(View.GONE);
        int total = a.correctCount + a.incorrectCount;
        // Truncated percentage, with zero answers giving 0 rather than a division by zero. For
        // example, 7 correct and 2 incorrect gives 700 / 9 = 77.7, shown as "77 %".
        int percent = total == 0 ? 0 : (int) ((a.correctCount * 100.0) / total);
        a.progressBar.setProgress(percent);
        a.progressText.setText(String.format("%d %%", percent));
        // Both placeholders get listSize, so the progress line reads as complete.
        a.progressView.setText(String.format(a.getString(R.string.learning_listening_progress), a.listSize, a.listSize));
    }
}
