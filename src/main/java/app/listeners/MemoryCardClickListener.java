package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.R;

import java.util.Collections;

import app.sheet.SheetDialog;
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
                MemoryCardActivity.setControlsAlpha(activity, 1.0f);
                AppUtils.fadeIn(activity.getApplicationContext(), activity.brightButton);
                return;
            case 1:
                MemoryCardActivity.setControlsAlpha(activity, 0.2f);
                AppUtils.fadeIn(activity.getApplicationContext(), activity.dimButton);
                return;
            case 2: {
                AppUtils.fadeIn(activity.getApplicationContext(), activity.menuButton);

                Dialog dialog = activity.optionsDialog;
                if (dialog != null) {
                    dialog.show();

                    SheetDialog sheet = activity.optionsDialog;
                    if (sheet.behavior == null)
                        sheet.ensureBehavior();
                    sheet.behavior.setState(3);
                }
                return;
            }
            case 3:
                if (activity.optionsDialog != null && activity.optionsDialog.isShowing())
                    activity.optionsDialog.dismiss();

                return;
            case 4:
                Collections.shuffle(activity.cards);
                activity.knownCount = activity.learningCount = 0;

                if (activity.cards.size() > 0) {
                    activity.currentIndex = 0;
                    activity.progressBar.setProgress(1);
                    activity.progressBar.setMax(activity.cards.size());
                    activity.progressText.setText(String.format("%d/%d", activity.currentIndex + 1, activity.cards.size()));
                } else {
                    activity.progressText.setText("0/0");
                    activity.showEmptyState();
                }

                activity.knownText.setText(String.format(activity.getString(R.string.learning_memory_card_mark_known), 0));
                activity.learningText.setText(String.format(activity.getString(R.string.learning_memory_card_mark_keep_learning), 0));
                activity.showCurrentCard();
                AppUtils.fadeIn(activity.getApplicationContext(), activity.restartButton);
                return;
            case 5:
                activity.q().b();
                return;
            case 6:
                if (activity.isFrontVisible) {
                    activity.outAnimator.setTarget(activity.frontView);
                    activity.inAnimator.setTarget(activity.backView);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFrontVisible = true;
                } else {
                    activity.outAnimator.setTarget(activity.backView);
                    activity.inAnimator.setTarget(activity.frontView);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFrontVisible = false;
                }
                return;
            default:
                if (activity.isFrontVisible) {
                    activity.outAnimator.setTarget(activity.frontView);
                    activity.inAnimator.setTarget(activity.backView);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFrontVisible = true;
                } else {
                    activity.outAnimator.setTarget(activity.backView);
                    activity.inAnimator.setTarget(activity.frontView);
                    activity.outAnimator.start();
                    activity.inAnimator.start();
                    activity.isFrontVisible = false;
                }
        }
    }
}
