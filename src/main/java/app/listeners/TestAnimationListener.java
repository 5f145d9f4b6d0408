/*
 * Completes an answer click in TestActivity once its fade-in animation ends. It reads the answer
 * from whichever question view is active and passes it to onTestSelected.
 */
package app.listeners;

import android.view.animation.Animation;

import com.ixlatra.urduarabictranslator.TestActivity;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;

public final class TestAnimationListener implements Animation.AnimationListener {
    public final TestClickListener parent;

    public TestAnimationListener(TestClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        TestActivity testActivity = parent.activity;
        ChoiceTestView choiceTestView = testActivity.choiceView;
        // choiceView takes priority and writingView is used only when choiceView is null, so one
        // of the two must be set or this throws NullPointerException.
        TestItem item = choiceTestView != null ? choiceTestView.getAnswer() : testActivity.writingView.getAnswer();
        testActivity.onTestSelected(item);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
