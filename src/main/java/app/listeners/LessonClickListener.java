/*
 * Handles the clicks on the lesson detail screen with one class. Each instance is built with the
 * shared activity and a kind number, and onClick switches on that number. Activity tiles first
 * fade in their own layout, then start the matching screen through startActivityWithAd. The test
 * tile instead builds an intent that carries the lesson id and its current word count. Navigation
 * kinds hide the keyboard before leaving, the search kinds change only the activity's views, and
 * any kind not matched by a case opens the memory card screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.ixlatra.urduarabictranslator.DragnDropGameActivity;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageChoiceGameActivity;
import com.ixlatra.urduarabictranslator.ImageMatchingGameActivity;
import com.ixlatra.urduarabictranslator.LearnWritingActivity;
import com.ixlatra.urduarabictranslator.LearningActivity;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.ListeningActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.MatchGameActivity;
import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TestSettingActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;

public final class LessonClickListener implements View.OnClickListener {
    /**
     * Fixed for each instance; it picks which branch of onClick runs.
     */
    public final int kind;

    /**
     * Its public views and its lessonId, dbHelper, direction and searchView are read only when a
     * click arrives, so they must be set up before then.
     */
    public final LessonDetailActivity activity;

    public LessonClickListener(LessonDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            // Kinds 0, 2 to 7 and 16 share one pattern: animate the tapped tile's layout, then
            // open that exercise through the activity's static starter.
            case 0:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.matchGameLayout);
                LessonDetailActivity.startActivityWithAd(activity, MatchGameActivity.class);
                break;
            case 1:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.testLayout);
                Intent intent = new Intent(activity, TestSettingActivity.class);
                intent.putExtra("LESSON_ID", activity.lessonId);
                // The word count is queried from the database at click time, so words added since
                // the screen opened are included.
                intent.putExtra("LESSON_WORD_COUNT", activity.dbHelper.countWordsInLesson(activity.lessonId));
                // CLEAR_TOP closes activities stacked above an existing TestSettingActivity in the
                // task; NEW_TASK is added alongside it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case 2:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.writeLayout);
                LessonDetailActivity.startActivityWithAd(activity, LearnWritingActivity.class);
                break;
            case 3:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.listeningLayout);
                LessonDetailActivity.startActivityWithAd(activity, ListeningActivity.class);
                break;
            case 4:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.flashcardLayout);
                LessonDetailActivity.startActivityWithAd(activity, FlashCardActivity.class);
                break;
            case 5:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.dragDropLayout);
                LessonDetailActivity.startActivityWithAd(activity, DragnDropGameActivity.class);
                break;
            case 6:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.imageChoiceLayout);
                LessonDetailActivity.startActivityWithAd(activity, ImageChoiceGameActivity.class);
                break;
            case 7:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.imageMatchingLayout);
                LessonDetailActivity.startActivityWithAd(activity, ImageMatchingGameActivity.class);
                break;
            case 8:
                activity.hideKeyboard(activity.searchView);
                // Only direction 2 differs: it opens the lesson list with DIRECTION set to 1 and
                // CLEAR_TOP. Direction 0 and every other value call onBackPressed.
                switch (activity.direction) {
                    case 0:
                        activity.onBackPressed();
                        break;
                    default:
                        activity.onBackPressed();
                        break;
                    case 2:
                        Intent intent1 = new Intent(activity, YourLessonsActivity.class);
                        intent1.putExtra("DIRECTION", 1);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent1);
                        break;
                }
                break;
            case 9:
                activity.hideKeyboard(activity.searchView);
                // Kinds 9 and 11 both return to the main screen and clear the activities above it
                // in the task.
                Intent intent2 = new Intent(activity, MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent2);
                break;
            case 10:
                // Kind 10 leaves search mode through the activity's static helper.
                LessonDetailActivity.collapseSearch(activity);
                break;
            case 11:
                activity.hideKeyboard(activity.searchView);
                Intent intent3 = new Intent(activity, MainActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent3);
                break;
            case 12:
                activity.hideKeyboard(activity.searchView);
                // Kinds 12 and 13 both hide the keyboard and open the lesson editor.
                LessonDetailActivity.openEditLesson(activity);
                break;
            case 13:
                activity.hideKeyboard(activity.searchView);
                LessonDetailActivity.openEditLesson(activity);
                break;
            case 14:
                // Kinds 14 and 15 switch to the search layout. The title is removed from layout,
                // the search view is anchored to the end of the back image and the lesson list is
                // shown. addRule changes the existing LayoutParams object itself.
                activity.titleView.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)activity.searchView.getLayoutParams()).addRule(RelativeLayout.END_OF, R.id.img_back);
                activity.lessonListView.setVisibility(View.VISIBLE);
                break;
            case 15:
                activity.titleView.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)activity.searchView.getLayoutParams()).addRule(RelativeLayout.END_OF, R.id.img_back);
                activity.lessonListView.setVisibility(View.VISIBLE);
                break;
            case 16:
                AppUtils.fadeIn(activity.getApplicationContext(), activity.learningLayout);
                LessonDetailActivity.startActivityWithAd(activity, LearningActivity.class);
                break;
            default:
                // The default branch covers kind 17 and any other unmatched value, negatives
                // included.
                AppUtils.fadeIn(activity.getApplicationContext(), activity.memoryCardLayout);
                LessonDetailActivity.startActivityWithAd(activity, MemoryCardActivity.class);
                break;

        }
    }

}
