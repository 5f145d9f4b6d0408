/*
 * Dispatches clicks in TestActivity by kind. Kind 0 returns to the lesson detail for lessonId, and
 * kind 1 opens the result screen with the collected answers. Kind 2 animates the tapped view, then
 * submits the answer through TestAnimationListener. Any other kind restarts the test by rebuilding
 * testWords and resetting the counters and timer that the activity's question flow reads.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TestActivity;
import com.ixlatra.urduarabictranslator.TestResultActivity;

import java.util.Collections;

public final class TestClickListener implements View.OnClickListener {
    public final int kind;
    public final TestActivity activity;

    public TestClickListener(TestActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(activity, LessonDetailActivity.class);
                intent.putExtra("LESSON_ID", activity.lessonId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            case 1:
                Intent intent2 = new Intent(activity, TestResultActivity.class);
                // answers is sent as a parcelable list, so its elements must be Parcelable.
                intent2.putParcelableArrayListExtra("LIST_TEST_RESULT", activity.answers);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent2);
                return;
            case 2:
                Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                view.startAnimation(loadAnimation);
                // The answer is not submitted here; onAnimationEnd reads and submits it once the
                // fade finishes.
                loadAnimation.setAnimationListener(new TestAnimationListener(this));
                return;
            default:
                activity.choiceView = null;
                activity.writingView = null;
                activity.finishLayout.setVisibility(View.GONE);
                activity.learningContent.setVisibility(View.VISIBLE);
                // The shuffle gives a new random set each restart. With questionCount 10 and 25
                // words, the first 10 after shuffling are copied; with only 6 words, all 6 are
                // used. testWords is cleared first so no earlier questions remain.
                Collections.shuffle(activity.allWords);
                activity.testWords.clear();
                if (activity.questionCount <= activity.allWords.size()) {
                    activity.testWords.addAll(activity.allWords.subList(0, activity.questionCount));
                } else {
                    activity.testWords.addAll(activity.allWords);
                }
                // Index, counters and answers are reset before showNextQuestion runs. The elapsed
                // time then restarts at zero, and its first tick is posted on handler 10 ms later.
                activity.currentIndex = 0;
                activity.mistakeCount = 0;
                activity.correctCount = 0;
                activity.answers.clear();
                activity.showNextQuestion();
                activity.elapsedSeconds = 0;
                activity.elapsedHundredths = 0;
                activity.handler.postDelayed(activity.timerTask, 10L);
        }
    }
}
