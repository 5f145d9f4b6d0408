/*
 * Handles the learning screen's buttons: kind 0 goes back through the activity's back-pressed
 * dispatcher, and any other kind restarts the round on LearningActivity.
 */
package app.listeners;

import android.view.View;

import com.ixlatra.urduarabictranslator.LearningActivity;

import java.util.Collections;

// click listener for the learning screen
public final class LearningClickListener implements View.OnClickListener {
    public final LearningActivity activity;
    public final int kind;

    public LearningClickListener(LearningActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;

    }

    // listener method

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
                // back navigation
                activity.getOnBackPressedDispatcher().onBackPressed();

                break;
            default:
                // restart with the learning view
                activity.incorrectCount = 0;
                activity.correctCount = 0;
                activity.finishLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.scrollView.setVisibility(View.VISIBLE);
                activity.currentIndex = 0;
                // The words are shuffled while currentIndex is back at 0, so the new round starts
                // from the first word of a new order.
                Collections.shuffle(activity.words);
                activity.showCurrentItem();

        }


    }
}
