/*
 * Lets the user choose question types and a question count before a lesson test. onCreate reads
 * LESSON_ID and LESSON_WORD_COUNT from the intent and shows the word count as the initial question
 * count. It then attaches TestSettingClickListener and SettingCheckListener instances, told apart
 * by index, to the back button, the start button, the count row and both switches.
 */
package com.ixlatra.urduarabictranslator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.listeners.SettingCheckListener;
import app.listeners.TestSettingClickListener;

public class TestSettingActivity extends TTMABaseActivity {

  public int lessonId;
  public TextView questionCountText;
  public LinearLayout questionCountLayout;
  public Switch multiChoiceSwitch;
  public Switch writingSwitch;
  public Button startButton;
  public View backButton;
  /**
   * Handles clicks on the back button.
   */
  public final TestSettingClickListener backClickListener = new TestSettingClickListener(this, 0);

  /**
   * Enables the start button exactly when at least one of the two switches is checked, matching
   * TestActivity, which needs at least one enabled question type.
   */
  public static void updateStartButton(TestSettingActivity activity) {
    if (activity.multiChoiceSwitch.isChecked() || activity.writingSwitch.isChecked()) {
      activity.startButton.setEnabled(true);
    }
    else {
      activity.startButton.setEnabled(false);
    }
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_setting);
    startButton = (Button) findViewById(R.id.btn_start_test);
    multiChoiceSwitch = (Switch) findViewById(R.id.sw_multichoice);
    writingSwitch = (Switch) findViewById(R.id.sw_writing);
    questionCountText = (TextView) findViewById(R.id.txt_nofquestion);
    questionCountLayout = (LinearLayout) findViewById(R.id.ll_textnofquestion);
    backButton = findViewById(R.id.img_back);
    backButton.setOnClickListener(backClickListener);
    lessonId = getIntent().getIntExtra("LESSON_ID", 0);
    // An absent count extra shows 0 as the question count.
    int lessonWordCount = getIntent().getIntExtra("LESSON_WORD_COUNT", 0);
    questionCountText.setText(String.valueOf(lessonWordCount));

    startButton.setOnClickListener(new TestSettingClickListener(this, 1));

    multiChoiceSwitch.setOnCheckedChangeListener(new SettingCheckListener(this, 0));
    writingSwitch.setOnCheckedChangeListener(new SettingCheckListener(this, 1));
    questionCountLayout.setOnClickListener(new TestSettingClickListener(this, 2));

  }
}
