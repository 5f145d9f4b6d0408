/*
 * Handles the drag-and-drop game's buttons, with the action code choosing the behaviour: go back,
 * open the lesson editor for the current lesson, toggle sound, or restart the round. Every branch
 * works directly on the activity's public fields and views.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ixlatra.urduarabictranslator.DragnDropGameActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

import java.util.Collections;

public final class DragnDropClickListener implements View.OnClickListener {
    public final int action;
    public final DragnDropGameActivity activity;

    public DragnDropClickListener(final DragnDropGameActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0 -> activity.getOnBackPressedDispatcher().onBackPressed();
            case 1 -> {
                var intent = new Intent(activity, UpdateLessonActivity.class);
                intent.putExtra("LESSON_ID", activity.lessonId);
                // CLEAR_TOP removes any activities above an existing editor in the task, so that
                // editor is brought to the front instead of a new one being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            // Codes 2 and 3 share the same toggle. The icon is chosen after the flag is flipped,
            // so it shows the new state.
            case 2, 3 -> {
                activity.soundEnabled = !activity.soundEnabled;
                if (activity.soundEnabled) {
                    activity.soundToggle.setImageResource(R.drawable.ic_baseline_volume_up_72);
                } else {
                    activity.soundToggle.setImageResource(R.drawable.ic_baseline_volume_off_72);
                }
            }
            // Restarting resets both counters and the index before the shuffle, so showCurrentWord
            // begins the new order at its first word.
            default -> {
                activity.wrongCount = 0;
                activity.correctCount = 0;
                activity.finishLayout.setVisibility(View.GONE);
                activity.gameContent.setVisibility(View.VISIBLE);
                activity.learningScroll.setVisibility(View.VISIBLE);
                activity.currentIndex = 0;
                Collections.shuffle(activity.wordList);
                activity.showCurrentWord();
            }
        }
    }
}
