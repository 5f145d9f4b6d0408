/*
 * Performs one step of loading the flash card screen, chosen by step. Steps 0 and 1 show the
 * sample-data install controls, step 2 installs sample data, and any other value loads lessons and
 * decides what to show. That load step fills lessonChoices and restores the last viewed type from
 * settings. If that choice has nothing to show, it moves to the first lesson at index 2 or later
 * that has words and saves it as the new last type. With no such lesson, it falls back to the
 * install controls.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;

import java.util.ArrayList;

public final class FlashCardLoadRunnable implements Runnable {

    public final int step;
    public final FlashCardActivity activity;

    public FlashCardLoadRunnable(FlashCardActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                activity.showInstallControls();
                break;
            case 1:
                activity.showInstallControls();
                break;
            case 2:
                activity.installSampleData();
                break;
            default:
                activity.installProgress.setVisibility(View.GONE);
                // The result is appended to lessonChoices rather than replacing its contents, and
                // the card position restarts at 0.
                ArrayList<Lesson> lessons = this.activity.database.searchLessons(0, 15, "");
                this.activity.lessonChoices.addAll(lessons);
                this.activity.currentIndex = 0;

                // The reset layout is swapped for the detail layout only when at least one lesson
                // came back.
                if (lessons.size() > 0) {
                    this.activity.sampleInstalling = true;
                    this.activity.resetLayout.setVisibility(View.GONE);
                    this.activity.detailLayout.setVisibility(View.VISIBLE);
                }

                // -1 is the default when nothing was saved; -1 and -2 are treated as history
                // views, and any other value is taken as a lesson id.
                this.activity.currentType = ((SharedPreferences) this.activity.settings.first).getInt("LAST_VIEW_FLASHCARD_TYPE", -1);
                if (this.activity.currentType == -2 || this.activity.currentType == -1) {
                    /* Check history */
                    boolean hasOldHistory = this.activity.currentType == -1 ?
                            (this.activity.database.countHistoryOfType1("", "created_date", "DESC") > 0) :
                            (this.activity.database.countHistoryOfType2("", "created_date", "DESC") > 0);
                    // A lesson is picked instead only when the chosen history view is empty: -1 is
                    // checked with countHistoryOfType1 and -2 with countHistoryOfType2. When
                    // history exists, this step changes nothing more.
                    if (!hasOldHistory) {
                        // Records whether the scan below found a lesson with words. The scan
                        // starts at index 2, so the first two entries of lessonChoices are never
                        // picked, and the first lesson with a positive count wins.
                        boolean hasAvailableLessonWord = false;
                        /* Get first has word lesson */
                        for (int i = 2; i < this.activity.lessonChoices.size(); i++) {
                            int countWords = this.activity.database.countWordsInLesson(this.activity.lessonChoices.get(i).lessonId);
                            if (countWords > 0) {
                                hasAvailableLessonWord = true;
                                this.activity.currentType = this.activity.lessonChoices.get(i).lessonId;
                                // The new type is persisted through settings before its words are
                                // loaded.
                                this.activity.settings.setLastViewFlashcardType(this.activity.currentType);
                                // words may still be null on the first load, so it is created
                                // here; otherwise its old contents are cleared before the new ones
                                // are added.
                                if (this.activity.words != null) {
                                    this.activity.words.clear();
                                } else {
                                    this.activity.words = new ArrayList<>();
                                }
                                this.activity.words.addAll(this.activity.database.getWordsInLesson(this.activity.currentType));
                                int currentLessonPosition = 0;
                                // Finds the list position of the chosen id, taking the first
                                // match. For example, with ids [a, b, 9, 12] and currentType 12
                                // the position is 3, which sets the title, icon and list
                                // selection.
                                for (int j = 0; j < this.activity.lessonChoices.size(); j++) {
                                    if (this.activity.lessonChoices.get(j).lessonId == this.activity.currentType) {
                                        currentLessonPosition = j;
                                        break;
                                    }
                                }
                                this.activity.lessonNameText.setText(this.activity.lessonChoices.get(currentLessonPosition).title);
                                this.activity.loadLessonIcon(this.activity.lessonChoices.get(currentLessonPosition));
                                this.activity.historyList.setSelection(currentLessonPosition);
                                this.activity.updateCardView();
                                break;
                            }
                        }
                        if (!hasAvailableLessonWord) {
                            /* Show the sample data install controls */
                            this.activity.showInstallControls();
                        }
                    }
                } else {
                    boolean hasAvailableLessonWord = false;
                    // A saved lesson that still has words is kept as it is. Only an empty one
                    // triggers the same forward scan. For example, saved type 7 with no words and
                    // ids [x, y, 7, 12], where 12 has words, gives currentType 12.
                    if (this.activity.database.countWordsInLesson(this.activity.currentType) == 0) {
                        /* Get first has word lesson */
                        for (int j = 2; j < this.activity.lessonChoices.size(); j++) {
                            int countWords = this.activity.database.countWordsInLesson(this.activity.lessonChoices.get(j).lessonId);
                            if (countWords > 0) {
                                hasAvailableLessonWord = true;
                                this.activity.currentType = this.activity.lessonChoices.get(j).lessonId;
                                this.activity.settings.setLastViewFlashcardType(this.activity.currentType);
                                if (this.activity.words != null) {
                                    this.activity.words.clear();
                                } else {
                                    this.activity.words = new ArrayList<>();
                                }
                                this.activity.words.addAll(this.activity.database.getWordsInLesson(this.activity.currentType));
                                int currentLessonPosition = 0;
                                for (int k = 0; k < this.activity.lessonChoices.size(); k++) {
                                    if (this.activity.lessonChoices.get(k).lessonId == this.activity.currentType) {
                                        currentLessonPosition = k;
                                        break;
                                    }
                                }
                                this.activity.lessonNameText.setText(this.activity.lessonChoices.get(currentLessonPosition).title);
                                this.activity.loadLessonIcon(this.activity.lessonChoices.get(currentLessonPosition));
                                this.activity.historyList.setSelection(currentLessonPosition);
                                this.activity.updateCardView();
                                break;
                            }
                        }
                        if (!hasAvailableLessonWord) {
                            /* Show the sample data install controls */
                            this.activity.showInstallControls();
                        }
                    }
                }
                break;
        }
    }
}
