/*
 * Dispatches clicks on ImageFlashCardActivity buttons by kind: two speak buttons, home, back,
 * settings and a lesson picker. Kinds 2 to 4 hide the keyboard for lessonNameEdit before leaving
 * the screen. Any kind above 4 turns the lesson title into an editable field and shows the lesson
 * list.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.SettingActivity;

import app.util.AppUtils;

public final class FlashCardClickListener2 implements View.OnClickListener {
    public final int kind;
    public final ImageFlashCardActivity activity;

    public FlashCardClickListener2(ImageFlashCardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 fade the pressed button in and call the static speakWord with a
                // speech rate of 0.2 or 1.0.
                AppUtils.fadeIn(activity, activity.slowSpeakButton);
                ImageFlashCardActivity.speakWord(activity, 0.2f);
                return;
            case 1:
                AppUtils.fadeIn(activity, activity.normalSpeakButton);
                ImageFlashCardActivity.speakWord(activity, 1.0f);
                return;
            case 2:
                activity.hideKeyboard(activity.lessonNameEdit);
                // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and removes the
                // screens above it.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            case 3:
                // The ad is shown first, then the keyboard is hidden and back navigation runs.
                activity.adManager.show();
                activity.hideKeyboard(activity.lessonNameEdit);
                activity.onBackPressed();
                return;
            case 4:
                activity.hideKeyboard(activity.lessonNameEdit);
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            default:
                // With no lessons the picker stays closed and the click does nothing. Otherwise
                // the arrow flips up, the static name is hidden and the edit field takes focus.
                // The soft keyboard is forced open only after that, so typing goes into
                // lessonNameEdit.
                if (activity.lessons.size() != 0) {
                    activity.spinnerArrow.setImageResource(R.drawable.ic_baseline_arrow_drop_up_white_72);
                    activity.lessonNameText.setVisibility(View.GONE);
                    activity.lessonNameEdit.setVisibility(View.VISIBLE);
                    activity.lessonNameEdit.setFocusable(true);
                    activity.lessonNameEdit.setFocusableInTouchMode(true);
                    activity.lessonNameEdit.requestFocus();
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    activity.lessonList.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
