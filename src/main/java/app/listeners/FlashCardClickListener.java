/*
 * Handles every click on the flashcard screen, with the action code given at construction choosing
 * the behaviour. The codes can mark the current card and advance, reset the deck, or speak the
 * word slowly or at normal speed. Others show or hide the history list, or open the add-lesson,
 * main, lesson-detail or settings screens. One code starts installing sample content on the
 * activity's executor. Whether the deck is history entries (flashcards) or lesson words (words)
 * depends on currentType, which several codes check.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.SettingActivity;
import com.ixlatra.urduarabictranslator.model.Word;

import app.database.HistoryEntry;
import app.util.AppUtils;

public final class FlashCardClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 12 have their own branches; any other value runs the deck reset.
     */
    public final int action;
    public final FlashCardActivity activity;

    public FlashCardClickListener(final FlashCardActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Types -1 and -2 hold history entries, every other type holds lesson words
                if (activity.currentType == -1 || activity.currentType == -2) {
                    // The bound check means a click past the last card marks nothing but still
                    // calls moveToNextCard.
                    if (activity.currentIndex < activity.flashcards.size()) {
                        activity.flashcards.get(activity.currentIndex).memorized = true;
                    }
                } else {
                    if (activity.currentIndex < activity.words.size()) {
                        activity.words.get(activity.currentIndex).favorite = true;
                    }
                }

                activity.moveToNextCard();
                break;
            }
            case 1: {
                Intent addLesson = new Intent(activity, AddLessonActivity.class);
                // Opens AddLessonActivity with direction code 4. CLEAR_TOP closes any activities
                // above an existing instance in the task instead of stacking a new one.
                addLesson.putExtra("BUSINESS_DIRECTION", 4);
                addLesson.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                addLesson.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(addLesson);
                break;
            }
            case 2: {
                // Both empty-deck buttons are hidden and the progress indicator shown before the
                // work is queued, so the buttons cannot be tapped again while it runs.
                activity.installSampleButton.setVisibility(View.GONE);
                activity.createFlashcardButton.setVisibility(View.GONE);
                activity.installProgress.setVisibility(View.VISIBLE);

                // The install work is wrapped with code 28 and this listener and handed to the
                // activity's executor.
                androidx.activity.PostedRunnable installRunnable = new androidx.activity.PostedRunnable(28, this);

                activity.executor.execute(installRunnable);
                break;
            }
            case 3: {
                Intent main = new Intent(activity, MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(main);
                break;
            }
            case 4: {
                Intent main = new Intent(activity, MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(main);
                break;
            }
            case 5: {
                AppUtils.fadeIn(activity, activity.slowSpeakButton);
                // The slow button passes a speech rate of 0.2f, against 1.0f for the normal
                // button; each first fades in its own button.
                activity.speakWord(0.2f);
                break;
            }
            case 6: {
                AppUtils.fadeIn(activity, activity.normalSpeakButton);
                activity.speakWord(1.0f);
                break;
            }
            case 7: {
                FlashCardActivity.showHistoryList(activity);
                break;
            }
            case 8: {
                FlashCardActivity.showHistoryList(activity);

                // Code 8 also drops pending auto-advance posts so cards do not move behind the
                // history list. The null check covers a handler that was never created.
                if (null != activity.handler) {
                    activity.handler.removeCallbacks(activity.autoAdvanceTask);
                }
                break;
            }
            case 9: {
                activity.hideHistoryList();
                break;
            }
            case 10: {
                // Only a lesson deck (currentType not -1 or -2) reached with a non-zero direction
                // goes to that lesson's detail screen, with currentType as LESSON_ID. Every other
                // case falls back to onBackPressed.
                if (activity.currentType != -1 && activity.currentType != -2 &&
                        activity.direction != 0) {
                    Intent lessonDetail = new Intent(activity, LessonDetailActivity.class);
                    lessonDetail.putExtra("LESSON_ID", activity.currentType);
                    lessonDetail.putExtra("DIRECTION", 2);
                    lessonDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    lessonDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(lessonDetail);
                } else {
                    activity.onBackPressed();
                }
                break;
            }
            case 11: {
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            }
            case 12: {
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            }
            default: {
                // The reset clears the mark on every card in whichever list is active, then
                // rewinds to the first card and swaps the reset panel back for the card layout.
                if (activity.currentType == -1 || activity.currentType == -2) {
                    for (HistoryEntry entry : activity.flashcards) {
                        entry.memorized = false;
                    }
                } else {
                    for (Word word : activity.words) {
                        word.favorite = false;
                    }
                }

                activity.currentIndex = 0;
                activity.rememberButton.setVisibility(View.VISIBLE);
                activity.resetLayout.setVisibility(View.GONE);
                activity.flashcardItemLayout.setVisibility(View.VISIBLE);

                // The first card is drawn here only when auto-slide is off.
                if (!activity.settings.isAutoSlide()) {
                    activity.updateCardView();
                }
                break;
            }
        }
    }
}
