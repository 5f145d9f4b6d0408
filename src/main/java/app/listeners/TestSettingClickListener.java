/*
 * Handles the buttons of the test settings screen, with action choosing back, start, or edit
 * question count. Start refuses blank text, then passes the lesson id, the two question-type
 * switches and the parsed count to TestActivity. The edit action opens a dialog pre-filled with
 * the current count, whose OK and cancel handlers receive this listener.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.util.StringUtils;

import androidx.appcompat.app.AlertDialog;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TestActivity;
import com.ixlatra.urduarabictranslator.TestSettingActivity;

public final class TestSettingClickListener implements View.OnClickListener {
    public final TestSettingActivity activity;
    /**
     * 0 back, 1 start the test, and any other value the question count dialog.
     */
    public final int action;

    public TestSettingClickListener(TestSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {
            case 0:
                // Going through the dispatcher lets any registered back callbacks run before the
                // default back behaviour.
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                // Text made only of whitespace counts as blank and gets the toast instead of
                // starting a test.
                if (!StringUtils.isBlank(this.activity.questionCountText.getText().toString())) {
                    Intent intent = new Intent(this.activity, TestActivity.class);
                    intent.putExtra("LESSON_ID", this.activity.lessonId);
                    intent.putExtra("TEST_QUESTION_MULTI_CHOICE", this.activity.multiChoiceSwitch.isChecked());
                    intent.putExtra("TEST_QUESTION_WRITING", this.activity.writingSwitch.isChecked());
                    // Text such as "12a", or a number beyond the int range, throws here. The count
                    // extra is then left out, but the test still starts.
                    try {
                        intent.putExtra("TEST_N_OF_QUESTION", Integer.valueOf(this.activity.questionCountText.getText().toString()));
                    } catch (NumberFormatException e) {
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                    // break leaves the switch and the method ends, with the same effect as return.
                    break;
                } else {
                    Toast.makeText(this.activity, this.activity.getString(R.string.test_setting_number_of_question_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.nofquestion_dialog, (ViewGroup) this.activity.findViewById(android.R.id.content), false);
                builder.setView(dialogView);
                Dialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                Button okButton = (Button) dialogView.findViewById(R.id.dialog_btn_ok);
                Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
                EditText editText = (EditText) dialogView.findViewById(R.id.dialog_txt_nofquestion);
                // The dialog starts with the screen's current count text.
                editText.setText(this.activity.questionCountText.getText());
                // The OK handler gets the EditText and the dialog, so it can read the new value
                // and close the dialog.
                okButton.setOnClickListener(new ActionClickListener(this, editText, dialog, 4));
                cancelButton.setOnClickListener(new ActionClickListener2(this, 4, dialog));
                dialog.show();
                return;
        }
    }
}
