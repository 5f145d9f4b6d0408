/*
 * Routes every click on the memory card screen through one class, picked by mode. Modes 0 and 1
 * speak the current word at rate 1.0 or 0.2, 2 and 3 show or hide the help sheet, 4 reshuffles and
 * restarts the deck, 5 goes back, and 6 or any other value flips the card. The speak, help and
 * shuffle buttons also play a fade-in on themselves. Card state such as words, currentIndex, the
 * counts and isFlipped lives on the activity.
 */
package app.listeners;

import android.view.View;

import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.R;

import java.util.Collections;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import app.util.AppUtils;

public final class MemoryCardClickListener implements View.OnClickListener {

    public final MemoryCardActivity activity;
    public final int mode;

    public MemoryCardClickListener(MemoryCardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                MemoryCardActivity.speakCurrentWord(activity, 1.0f);
                AppUtils.fadeIn(activity.getApplicationContext(), activity.speakNormalButton);
                return;
            case 1:
                MemoryCardActivity.speakCurrentWord(activity, 0.2f);
                AppUtils.fadeIn(activity.getApplicationContext(), activity.speakSlowButton);
                return;
            case 2: {
                AppUtils.fadeIn(activity.getApplicationContext(), activity.helpButton);

                // The help sheet may not exist yet, in which case the click only plays the fade.
                if (activity.helpDialog != null) {
                    activity.helpDialog.show();

                    // Opens the bottom sheet fully instead of at its peek height.
                    activity.helpDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            }
            case 3:
                // Dismisses only a sheet that exists and is showing, so a second click does
                // nothing.
                if (activity.helpDialog != null && activity.helpDialog.isShowing())
                    activity.helpDialog.dismiss();

                return;
            case 4:
                Collections.shuffle(activity.words);
                // Both tallies restart at zero, and their labels are reset below.
                activity.knownCount = activity.notKnownCount = 0;

                if (activity.words.size() > 0) {
                    activity.currentIndex = 0;
                    // Progress 1 of N marks the first card, so with 10 words the label reads
                    // "1/10".
                    activity.progressBar.setProgress(1);
                    activity.progressBar.setMax(activity.words.size());
                    activity.positionText.setText(String.format("%d/%d", activity.currentIndex + 1, activity.words.size()));
                } else {
                    // An empty deck shows "0/0" and goes straight to the finish dialog, and
                    // updateCard still runs below.
                    activity.positionText.setText("0/0");
                    activity.showFinishDialog();
                }

                activity.knownCountText.setText(String.format(activity.getString(R.string.learning_memory_card_mark_known), 0));
                activity.notKnownCountText.setText(String.format(activity.getString(R.string.learning_memory_card_mark_keep_learning), 0));
                // Redraws the card for the new currentIndex after the shuffle.
                activity.updateCard();
                AppUtils.fadeIn(activity.getApplicationContext(), activity.shuffleButton);
                return;
            case 5:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 6:
                // The out animator always runs on the face now showing and the in animator on the
                // hidden one. isFlipped records which face ends up in front.
                if (!activity.isFlipped) {
                    activity.outAnimator.setTarget(activity.cardFront);
                    activity.inAnimator.setTarget(activity.cardBack);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFlipped = true;
                } else {
                    activity.outAnimator.setTarget(activity.cardBack);
                    activity.inAnimator.setTarget(activity.cardFront);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFlipped = false;
                }
                return;
            default:
                // Same flip as mode 6, used for the other clickable part of the card.
                if (!activity.isFlipped) {
                    activity.outAnimator.setTarget(activity.cardFront);
                    activity.inAnimator.setTarget(activity.cardBack);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFlipped = true;
                } else {
                    activity.outAnimator.setTarget(activity.cardBack);
                    activity.inAnimator.setTarget(activity.cardFront);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFlipped = false;
                }
        }
    }
}
