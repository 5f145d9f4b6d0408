/*
 * Runs a multiple-choice quiz over one lesson. onCreate loads the lesson's words, shuffles them
 * and shows the first through a single ChoiceTestView that is built on demand and reused.
 * onTestSelected, the TestItemCallback method, receives each answer and tallies it. It then either
 * advances currentIndex and shows the next word or, after the last word, swaps the quiz for a
 * result panel with a verdict and a percentage score. Ads are set up in onCreate and are paused,
 * resumed and destroyed along with the activity.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.c_2;

import com.google.android.gms.ads.AdView;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;

import app.database.TranslatorDatabase;
import app.listeners.ActivityLayoutListener;
import app.listeners.LearningClickListener;
import app.ui.listeners.TestItemCallback;

import java.util.ArrayList;
import java.util.Collections;


public class LearningActivity extends TTMABaseActivity implements TestItemCallback {
    public TranslatorDatabase database;
    public LinearLayout finishLayout;
    public ScrollView scrollView;

    public LinearLayout contentLayout;
    public ChoiceTestView choiceTestView = null;
    public int currentIndex;
    /**
     * Shuffled lesson words, asked in this order starting from index 0.
     */
    public ArrayList words;

    public int correctCount = 0;
    public int incorrectCount = 0;
    public int lessonId;

    public Button restartButton;

    public TextView resultText;
    public TextView progressText;

    public c_2 adHelper = null;
    public AdView adView;

    public RelativeLayout rootLayout;

    public View backView;

    public ProgressBar progressBar;
    public TextView progressPercentText;
    public final LearningClickListener backClickListener = new LearningClickListener(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learning);

        contentLayout = findViewById(R.id.ll_learning_content);
        finishLayout = findViewById(R.id.ll_finish_learning);
        scrollView = findViewById(R.id.sv_learning_content);

        adHelper = new c_2((Activity) this);
        adView = findViewById(R.id.adView);
        rootLayout = findViewById(R.id.rl_learning);

        // Ads are loaded and shown only when adHelper.y() returns false.
        if (adHelper.y()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
                if (rootLayout != null) {
                    rootLayout.removeView(adView);
                }
            }
        } else {
            if (adView != null) {
                adView.loadAd(adHelper.n);
                adView.setAdListener(new ActivityLayoutListener(this, 5));
                adView.setVisibility(View.VISIBLE);
            }
        }

        database = new TranslatorDatabase(getApplicationContext());

        restartButton = findViewById(R.id.btn_restart);
        progressText = findViewById(R.id.tv_progress);
        resultText = findViewById(R.id.tv_result);
        progressBar = findViewById(R.id.progress_bar);
        progressPercentText = findViewById(R.id.text_view_progress);

        Intent intent = getIntent();
        // Lesson 1 is used when the intent carries no LESSON_ID.
        lessonId = intent.getIntExtra("LESSON_ID", 1);

        backView = findViewById(R.id.img_back);
        backView.setOnClickListener(backClickListener);

        words = database.getWordsInLesson(lessonId);
        Collections.shuffle(words);
        currentIndex = 0;

        showCurrentItem();

        restartButton.setOnClickListener(new LearningClickListener(this, 1));
    }

    public final void showCurrentItem() {

        // The quiz view is created once and reused; clearing contentLayout first leaves it as the
        // only child.
        if (choiceTestView == null) {
            contentLayout.removeAllViews();
            choiceTestView = new ChoiceTestView(this, database, true);
            choiceTestView.activity = this;
            contentLayout.addView(choiceTestView);
        }
        // The lesson must be non-empty, since index 0 is read here on the first call.
        Word currentWord = (Word) words.get(currentIndex);

        choiceTestView.showQuestion(currentWord);

        // The counter is one-based: the first of 10 words reads as 1 of 10.
        progressText.setText(String.format(getString(R.string.learning_write_progress),
                currentIndex + 1, words.size()));
    }

    @Override
    public final void onTestSelected(TestItem item) {
        if (item.correct) {
            correctCount++;
        } else {
            incorrectCount++;
        }

        // Advance while another word remains; with 10 words, index 9 is the last and leads to the
        // finish panel.
        if (currentIndex < words.size() - 1) {
            currentIndex++;
            showCurrentItem();
        } else {
            finishLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);

            progressText.setText(getString(R.string.learning_finish));

            // A tie counts as a good result; only more wrong than right answers shows the bad
            // verdict.
            if (correctCount < incorrectCount) {
                resultText.setText(getString(R.string.learning_write_result_bad));
            } else {
                resultText.setText(getString(R.string.learning_write_result_good));
            }

            // For example, 7 right out of 10 gives 700.0 / 10 = 70.
            final int currentProgress = (int) ((correctCount * 100.0) / (correctCount +
                    incorrectCount));
            progressBar.setProgress(currentProgress);
            progressPercentText.setText(String.format("%d %%", currentProgress));
        }
    }

    @Override
    public final void onDestroy() {

        // Release the database, then detach, remove and destroy the ad view.
        if (database != null) {
            database.close();
        }
        if (adView != null) {
            adView.setAdListener(null);
            if (rootLayout != null) {
                rootLayout.removeView(adView);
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
}
