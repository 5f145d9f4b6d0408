/*
 * Routes clicks on the image matching game screen by mode. 0 goes back, 1 opens the lesson editor,
 * 2 and 3 both toggle sound, and any other mode restarts the round. The restart reshuffles words,
 * rewinds currentIndex, shows the three term texts and cards again, hides the restart button, and
 * then reloads the questions.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ixlatra.urduarabictranslator.ImageMatchingGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

import java.util.Collections;

public final class ImageMatchingClickListener implements View.OnClickListener {
    public final ImageMatchingGameActivity activity;
    public final int mode;

    public ImageMatchingClickListener(ImageMatchingGameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                Intent intent = new Intent(activity, UpdateLessonActivity.class);
                // Passes this game's lessonId so the editor opens the same lesson.
                intent.putExtra("LESSON_ID", activity.lessonId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case 2:
                // The flag is flipped first and the icon is then picked from the new value, so
                // icon and state stay in step.
                activity.soundEnabled = !activity.soundEnabled;
                if (activity.soundEnabled) {
                    activity.soundToggle.setImageResource(R.drawable.ic_baseline_volume_up_72);
                } else {
                    activity.soundToggle.setImageResource(R.drawable.ic_baseline_volume_off_72);
                }
                break;
            case 3:
                activity.soundEnabled = !activity.soundEnabled;
                if (activity.soundEnabled) {
                    activity.soundToggle.setImageResource(R.drawable.ic_baseline_volume_up_72);
                } else {
                    activity.soundToggle.setImageResource(R.drawable.ic_baseline_volume_off_72);
                }
                break;
            default:
                // reachedEnd is cleared before loading, so the new round does not start out marked
                // as finished.
                activity.reachedEnd = false;
                Collections.shuffle(activity.words);
                activity.currentIndex = 0;
                activity.restartButton.setVisibility(View.GONE);
                activity.term1Text.setVisibility(View.VISIBLE);
                activity.term2Text.setVisibility(View.VISIBLE);
                activity.term3Text.setVisibility(View.VISIBLE);
                activity.card1.setVisibility(View.VISIBLE);
                activity.card2.setVisibility(View.VISIBLE);
                activity.card3.setVisibility(View.VISIBLE);
                // Runs last so it sees the reshuffled words and index 0.
                activity.loadQuestions();
                break;
        }
    }
}
