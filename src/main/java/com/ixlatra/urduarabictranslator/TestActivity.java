/*
 * Runs a timed quiz over the words of one lesson. onCreate reads the lesson id, the enabled
 * question types and the question count from the intent, loads and shuffles the lesson's words
 * from TranslatorDatabase, keeps at most the requested number and shows the first question. Each
 * answer comes back through onTestSelected, which stores the TestItem in answers, updates the
 * counts and either shows the next question or ends the test with a percentage score. The
 * CounterTicker runs on the shared handler; it is removed on stop and at the finish, and posted
 * again on restart while the test is unfinished.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.c_2;

import com.google.android.gms.ads.AdView;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;
import com.ixlatra.urduarabictranslator.view.WritingTestView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;


import app.listeners.ActivityLayoutListener;
import app.listeners.CounterTicker;
import app.listeners.TestClickListener;

import app.database.TranslatorDatabase;

import app.ui.listeners.TestItemCallback;

public class TestActivity extends TTMABaseActivity implements TestItemCallback {


  public WritingTestView writingView;
  public ChoiceTestView choiceView;
  /**
   * Incremented once per answer in onTestSelected, together with mistakeCount.
   */
  public int correctCount = 0;
  public int mistakeCount = 0;
  public int elapsedSeconds = 0;
  public int elapsedHundredths = 0;
  public TextView progressText;
  public TextView correctText;
  public TextView mistakeText;
  public TextView timerText;
  public TextView resultText;
  public final Handler handler = new Handler();
  public LinearLayout learningContent;
  public Button restartButton;
  /**
   * Index into testWords of the question on screen; onTestSelected advances it.
   */
  public int currentIndex;
  /**
   * The first questionCount words of the shuffled lesson, or all of them when the lesson has
   * fewer.
   */
  public ArrayList<Word> testWords;
  public Button nextButton;
  public int lessonId;
  public TranslatorDatabase database;
  public LinearLayout finishLayout;
  public ArrayList<Word> allWords;

  public TextView progressPercentText;
  /**
   * Question types enabled from the intent; showNextQuestion draws a type among those that are
   * true.
   */
  public boolean multiChoice;
  public boolean writingEnabled;
  public int questionCount = 0;
  /**
   * Every TestItem answered, in the order the answers came in.
   */
  public final ArrayList<TestItem> answers = new ArrayList<>();
  public Button viewResultButton;
  public AdView adView;
  public c_2 adHelper = null;
  public RelativeLayout testContentView;
  public ProgressBar progressBar;
  /**
   * Built on first use and reused for every later question of the same type.
   */
  public ChoiceTestView cachedChoiceView = null;
  public WritingTestView cachedWritingView = null;
  public final Random random = new Random();

  /**
   * Runnable posted to the handler for the test timer.
   */
  public final CounterTicker timerTask = new CounterTicker(this);
  /**
   * Handles clicks on the back button.
   */
  public final TestClickListener backClickListener = new TestClickListener(this, 0);
  public View backButton;


  /**
   * Records an answer and moves on. With 5 words, answers at indexes 0 to 3 advance to the next
   * question, while the answer at index 4 ends the test: the timer is removed, the question area
   * gives way to the finish layout and the score is computed.
   */
  @Override
  public final void onTestSelected(TestItem item) {
    answers.add(item);
    if (item.correct) {
      correctCount++;
    }
    else {
      mistakeCount++;
    }
    if (currentIndex < (testWords.size() - 1)) {
      currentIndex++;
      showNextQuestion();
    }
    else {
      nextButton.setVisibility(View.GONE);
      handler.removeCallbacks(timerTask);
      learningContent.setVisibility(View.GONE);

      finishLayout.setVisibility(View.VISIBLE);
      nextButton.setVisibility(View.GONE);


      // The sum is at least one because this call has just counted an answer; the cast truncates,
      // so 7 correct of 10 gives 70 and 2 of 3 gives 66.
      int resultValue = (int) ((correctCount * 100.0)
                               / (mistakeCount + correctCount));
      progressBar.setProgress(resultValue);
      progressPercentText.setText(String.format("%d %%", resultValue));
      correctText.setText(String.format(
          getString(R.string.learning_test_result_correct), correctCount));

      mistakeText.setText(String.format(
          getString(R.string.learning_test_result_mistake), mistakeCount));
      // A tie counts as a good result; only more mistakes than correct answers gives the bad
      // message.
      if (correctCount < mistakeCount) {
        resultText.setText(getString(R.string.learning_write_result_bad));
      }
      else {
        resultText.setText(getString(R.string.learning_write_result_good));
      }
    }
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);
    nextButton = (Button) findViewById(R.id.btn_next_question);
    finishLayout = (LinearLayout) findViewById(R.id.ll_finish_test);

    adHelper = new c_2((Activity) this);

    adView = (AdView) findViewById(R.id.adView);
    nextButton.setVisibility(View.GONE);
    testContentView = (RelativeLayout) findViewById(R.id.rl_test);

    // When y() is true the banner is hidden and removed. Otherwise it loads the request in n but
    // starts GONE, so the ABOVE rules tying the finish layout and next button to it are dropped
    // and the next button is pinned to the bottom of the parent.
    if (adHelper.y()) {
      if (adView != null) {
        adView.setVisibility(View.GONE);
        if (testContentView != null) {
          testContentView.removeView(adView);
        }
      }
    } else if (adView != null) {
        adView.loadAd(adHelper.n);
        RelativeLayout.LayoutParams finishParams = (RelativeLayout.LayoutParams) finishLayout
            .getLayoutParams();
        finishParams.removeRule(RelativeLayout.ABOVE);
        RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) nextButton
            .getLayoutParams();
        nextButtonParams.removeRule(RelativeLayout.ABOVE);
        // For this boolean rule RelativeLayout only checks that the subject is non-zero, so the
        // layout id serves as true.
        nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_test);


        adView.setVisibility(View.GONE);
        adView.setAdListener(new ActivityLayoutListener(this, 10));
      }
    database = new TranslatorDatabase(this);
    backButton = findViewById(R.id.img_back);
    backButton.setOnClickListener(backClickListener);
    learningContent = (LinearLayout) findViewById(R.id.ll_learning_content);
    restartButton = (Button) findViewById(R.id.btn_restart);
    progressText = (TextView) findViewById(R.id.tv_test_progress);

    correctText = (TextView) findViewById(R.id.tv_correct);
    mistakeText = (TextView) findViewById(R.id.tv_mistake);
    timerText = (TextView) findViewById(R.id.tv_timer);
    resultText = (TextView) findViewById(R.id.tv_result);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    progressPercentText = (TextView) findViewById(R.id.text_view_progress);
    viewResultButton = (Button) findViewById(R.id.btn_view_result);
    // Absent extras fall back to lesson 0, no question types and zero questions.
    lessonId = getIntent().getIntExtra("LESSON_ID", 0);
    multiChoice = getIntent().getBooleanExtra("TEST_QUESTION_MULTI_CHOICE", false);
    writingEnabled = getIntent().getBooleanExtra("TEST_QUESTION_WRITING", false);
    questionCount = getIntent().getIntExtra("TEST_N_OF_QUESTION", 0);
    viewResultButton.setOnClickListener(new TestClickListener(this, 1));
    allWords = database.getWordsInLesson(lessonId);
    Collections.shuffle(allWords);
    testWords = new ArrayList<>();
    // For example, 20 lesson words with 10 requested keeps the first 10 after shuffling; 30
    // requested keeps all 20.
    if (questionCount <= allWords.size()) {
      testWords.addAll(allWords.subList(0, questionCount));
    }
    else {
      testWords.addAll(allWords);
    }

    currentIndex = 0;

    // With an empty word list showNextQuestion still draws a type but adds no question view.
    showNextQuestion();

    nextButton.setOnClickListener(new TestClickListener(this, 2));
    restartButton.setOnClickListener(new TestClickListener(this, 3));
    // The first timer tick runs 10 ms after creation.
    handler.postDelayed(timerTask, 10);
  }

  @Override
  public final void onDestroy() {
    // The database opened in onCreate is closed once the activity ends.
    if (database != null) {
      database.close();
    }

    if (adView != null) {
      adView.setAdListener(null);
      if (testContentView != null) {
        testContentView.removeView(adView);
      }
      adView.destroy();
    }
    adHelper.l();
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public final void onResume() {
    if (adView != null) {
      adView.resume();
    }
    super.onResume();
  }

  @Override
  public final void onStop() {
    // Taking the ticker off the handler stops the clock while the test is out of sight.
    if (timerTask != null) {
      if (handler != null) {
        handler.removeCallbacks(timerTask);
      }
    }
    super.onStop();
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    // the timer was taken off in onStop: run it again while the test is not finished
    if (finishLayout.getVisibility() != View.VISIBLE) {
      handler.postDelayed(timerTask, 10);
    }
  }

  /**
   * testType counts the enabled types and questionType picks one at random: with both on, 0 gives
   * a choice question and 1 a writing one, while a single enabled type always gives 0. At least
   * one type must be enabled, since Random.nextInt throws for a bound of zero.
   */
  public final void showNextQuestion() {
    int testType = 0;
    testType = multiChoice ? testType + 1 : testType;
    testType = writingEnabled ? testType + 1 : testType;
    int questionType = random.nextInt(testType);
    learningContent.removeAllViews();
    if ((currentIndex >= 0) && (currentIndex < testWords.size())) {
      if (questionType == 0 && multiChoice) {
        if (cachedChoiceView == null) {
          cachedChoiceView = new ChoiceTestView(this, database, false);
          cachedChoiceView.activity = this;
        }
        learningContent.addView(cachedChoiceView);
        cachedChoiceView.showQuestion(testWords.get(currentIndex));
        // choiceView and writingView point at the view now shown and the other is cleared, so code
        // reading them sees only the current question type.
        choiceView = cachedChoiceView;
        writingView = null;
      }
      else if ((questionType == 0 && !multiChoice && writingEnabled) || (questionType == 1
                                                                         &&
                                                                         writingEnabled)) {
        if (cachedWritingView == null) {
          cachedWritingView = new WritingTestView(this, null);
        }
        learningContent.addView(cachedWritingView);
        // The cached writing view gets the new word and shows its term as the question.
        cachedWritingView.word = testWords.get(currentIndex);
        cachedWritingView.questionView.setText(cachedWritingView.word.term);
        writingView = cachedWritingView;
        choiceView = null;
      }
      // Shows a 1-based position, for example 1 and 10 for the first of ten questions.
      progressText.setText(String.format(getString(R.string.learning_test_progress),
          currentIndex + 1, testWords.size()));
      if (currentIndex < testWords.size()) {
        nextButton.setVisibility(View.VISIBLE);
      }
    }
  }
}
