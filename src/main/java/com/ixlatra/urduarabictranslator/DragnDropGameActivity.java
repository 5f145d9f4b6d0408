/*
 * Runs an image-matching quiz over one lesson's words. onCreate loads the lesson's words that have
 * images from TranslatorDatabase, shuffles them and shows them one at a time through
 * showCurrentWord, which fills a single reused ImageDragAndDropTestView with the word's term and
 * two image choices. Answers come back through onTestSelected, which keeps the correct and wrong
 * tallies, plays a short sound, and moves on to the next word or shows the finish screen with a
 * percentage. The lifecycle methods stop speech, then pause, stop, re-prepare and finally release
 * the two sound players, and they set up and tear down the banner ad.
 */
package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.constraintlayout.widget.ConstraintLayout;


import app.ui.listeners.TestItemCallback;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

import app.database.TranslatorDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import app.listeners.ActivityLayoutListener;
import app.listeners.DragnDropClickListener;

import tts.TtsManager;

public class DragnDropGameActivity extends TTMABaseActivity implements TestItemCallback {

    public static final int DEFAULT_VALUE = 0;

    public TranslatorDatabase wordDatabase;
    public View backButton;
    public int lessonId;
    public LinearLayout gameContent;
    public ScrollView learningScroll;
    public ConstraintLayout rootLayout;
    public LinearLayout finishLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    public Button restartButton;
    public TextView resultText;
    public AdView adView;
    public c_2 adHelper = null;
    public ImageView soundToggle;
    public TextView needMoreWordText;
    public Button editButton;
    public LinearLayout soundToggleLayout;
    /**
     * Filled once in onCreate and shuffled there; its order is the order in which words are asked,
     * and currentIndex points into it.
     */
    public final ArrayList<Word> wordList = new ArrayList<>();
    public int currentIndex;
    /**
     * Running tallies for one pass through wordList; onTestSelected raises exactly one of them per
     * answer.
     */
    public int correctCount = 0;
    public int wrongCount = 0;
    /**
     * Read by onTestSelected before either sound is played; true by default, so sounds play unless
     * it is changed.
     */
    public boolean soundEnabled = true;
    public MediaPlayer correctPlayer;
    public MediaPlayer wrongPlayer;
    /**
     * Each DragnDropClickListener gets this activity and a distinct integer code; this one is kept
     * in a field and set on the back button in onCreate.
     */
    public final DragnDropClickListener backClickListener = new DragnDropClickListener(this, 0);

    /**
     * Called with the chosen answer; after scoring it either advances currentIndex and redraws,
     * or, on the last word, swaps the quiz for the finish layout.
     */
    @Override
    public final void onTestSelected(TestItem answer) {
        if (answer.correct) {
            correctCount++;
            if ((correctPlayer != null) && soundEnabled)
                correctPlayer.start();
        }
        else {
            wrongCount++;
            if ((wrongPlayer != null) && soundEnabled)
                wrongPlayer.start();
        }

        // The last word sits at size() - 1, so answering it takes the else branch and ends the
        // round.
        if (currentIndex < wordList.size() - 1) {
            currentIndex++;

            showCurrentWord();
        }
        else {
            finishLayout.setVisibility(View.VISIBLE);
            gameContent.setVisibility(View.GONE);
            learningScroll.setVisibility(View.GONE);

            // A tie counts as a good result, e.g. 2 correct and 2 wrong shows the good message
            // with 50 %.
            if (correctCount < wrongCount) {
                resultText.setText(getString(R.string.learning_write_result_bad));
            }
            else {
                resultText.setText(getString(R.string.learning_write_result_good));
            }

            // The divisor is at least 1 because one counter was raised above; e.g. 3 correct and 1
            // wrong gives 300 / 4 = 75.0, shown as "75 %".
            double result = (double) correctCount * 100 / (correctCount + wrongCount);

            int intResult = (int) result;
            progressBar.setProgress(intResult);
            progressText.setText(String.format("%d %%", intResult));
        }
    }

    /**
     * Created on the first call to showCurrentWord and reused for every later word.
     */
    public ImageDragAndDropTestView dragDropView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dragn_drop_game);

        adHelper = new c_2((Activity) this);

        adView = findViewById(R.id.adView);
        rootLayout = findViewById(R.id.cl_dragndrop_game);

        // When adHelper.y() returns true the banner is hidden and detached from the root layout;
        // otherwise it loads the request held in adHelper.n and is shown with a listener.
        if (adHelper.y()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);

                if (rootLayout != null)
                    rootLayout.removeView(adView);
            }
        } else {
            if (adView != null)
            {
                adView.loadAd(adHelper.n);
                adView.setAdListener(new ActivityLayoutListener(this, 0));
                adView.setVisibility(View.VISIBLE);
            }
        }

        //We create the correct and wrong players to reproduce the corresponding sound when user press on correct or wrong answer
        if (correctPlayer == null) {
            // Each player is built and prepared once here, so start() in onTestSelected can play
            // at once; a failed load leaves it null and that answer type stays silent.
            correctPlayer = new MediaPlayer();

            correctPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The raw resource is read through a descriptor with its offset and length, and
            // try-with-resources closes it once setDataSource has run.
            try (AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.correct)) {
                correctPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());

                correctPlayer.setVolume(9.1f, 9.1f);

                correctPlayer.prepare();
            } catch (IOException e) {
                correctPlayer = null;
            }
        }

        if (wrongPlayer == null) {
            wrongPlayer = new MediaPlayer();

            wrongPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try (AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.wrong)) {
                wrongPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();

                wrongPlayer.setVolume(9.1f, 9.1f);

                wrongPlayer.prepare();
            } catch (IOException e) {
                wrongPlayer = null;
            }
        }

        // Initialize the database object
        wordDatabase = new TranslatorDatabase(getApplicationContext());


        gameContent = findViewById(R.id.rl_game_content);
        learningScroll = findViewById(R.id.sv_learning_content);
        finishLayout = findViewById(R.id.ll_finish_learning);
        restartButton = findViewById(R.id.btn_restart);
        resultText = findViewById(R.id.tv_result);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.text_view_progress);
        backButton = findViewById(R.id.img_back);
        soundToggle = findViewById(R.id.iv_toggle_sound);
        needMoreWordText = findViewById(R.id.tv_need_more_word);
        editButton = findViewById(R.id.btn_goto_edit);
        soundToggleLayout = findViewById(R.id.ll_toogle_sound);

        backButton.setOnClickListener(backClickListener);

        editButton.setOnClickListener(new DragnDropClickListener(this, 1));

        soundToggle.setOnClickListener(new DragnDropClickListener(this, 2));
        soundToggleLayout.setOnClickListener(new DragnDropClickListener(this, 3));

        // Lesson 1 is used when the starting intent carries no LESSON_ID extra.
        lessonId = getIntent().getIntExtra("LESSON_ID", 1);

        // Load the lesson's words from the database
        ArrayList<Word> words = wordDatabase.getWordsWithImages(lessonId);
        wordList.addAll(words);

        // Each question needs the current word plus at least one other word, so fewer than two
        // words shows the message and edit button instead of the quiz.
        if (wordList.size() >= 2) {
            Collections.shuffle(wordList);

            currentIndex = 0;

            showCurrentWord();
        }
        else {
            needMoreWordText.setVisibility(View.VISIBLE);
            needMoreWordText.setText(String.format(getString(R.string.need_more_word), 2));
            editButton.setVisibility(View.VISIBLE);
            learningScroll.setVisibility(View.GONE);
        }

        restartButton.setOnClickListener(new DragnDropClickListener(this, 4));
    }

    /**
     * Stops any speech and pauses a sound still playing, so nothing is heard while the activity is
     * not in front.
     */
    @Override
    public final void onPause() {
        synchronized (TtsManager.class) {}
        TtsManager.stop();

        if (correctPlayer != null && correctPlayer.isPlaying())
            correctPlayer.pause();

        if (wrongPlayer != null && wrongPlayer.isPlaying())
            wrongPlayer.pause();

        super.onPause();
    }

    @Override
    public final void onStop() {
        synchronized (TtsManager.class) {}
        // stop() leaves each MediaPlayer unable to start again until prepared, which onRestart
        // does.
        TtsManager.stop();

        if (correctPlayer != null)
            correctPlayer.stop();

        if (wrongPlayer != null)
            wrongPlayer.stop();

        super.onStop();
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        // the players were stopped in onStop: prepare them again for the next answers
        try {
            if (correctPlayer != null)
                correctPlayer.prepare();
        } catch (IOException e) {
            // A failed prepare drops the player, so later null checks skip its sound.
            correctPlayer = null;
        }

        try {
            if (wrongPlayer != null)
                wrongPlayer.prepare();
        } catch (IOException e) {
            wrongPlayer = null;
        }
    }

    /**
     * Loads wordList[currentIndex] into the quiz view, resets the drop target, result and
     * selection, and picks and shows the two image choices.
     */
    public final void showCurrentWord() {

        // Create the quiz view once
        if (dragDropView == null) {
            gameContent.removeAllViews();
            ImageDragAndDropTestView view = new ImageDragAndDropTestView(this, null);
            view.repository = wordDatabase;
            view.answered = true;
            dragDropView = view;
            view.gameActivity = this;
            gameContent.addView(view);
        }

        Word word = wordList.get(currentIndex);
        // A null entry leaves the view showing the previous word.
        if (word != null) {
            dragDropView.correctWord = word;
            dragDropView.termView.setText(word.term);
            // A fresh Word clears whatever was selected for the previous question.
            dragDropView.selectedWord = new Word();
            ImageView dropTarget = dragDropView.targetView;
            dropTarget.setImageDrawable(dragDropView.targetDrawable);
            dragDropView.resultView.setVisibility(View.GONE);
            dropTarget.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageView firstOption = dragDropView.imageView1;
            firstOption.setEnabled(true);
            ImageView secondOption = dragDropView.imageView2;
            secondOption.setEnabled(true);

            ArrayList<Word> candidates = dragDropView.candidates;
            candidates.clear();
            // Candidates come from the same lesson as the current word and are shuffled so a
            // different other word can be picked each time.
            candidates.addAll(dragDropView.repository.getWordsWithImages(word.lessonId));
            Collections.shuffle(candidates);

            // The current word plus one other word of the same category with a different text
            ArrayList<Word> options = dragDropView.choices;
            options.clear();
            options.add(word);
            int count = 1;
            for (Word candidate : candidates) {
                // A candidate qualifies only with the same fromLanguage and a different term; the
                // loop stops after the first match, so options holds at most two words, or just
                // the current word if none match.
                if (candidate.term != null && word.term != null && candidate.fromLanguage.contentEquals(word.fromLanguage) && !word.term.contentEquals(candidate.term)) {
                    options.add(candidate);
                    count++;
                }
                if (count == 2) {
                    break;
                }
            }
            // Shuffled so the correct image is not always in the first slot.
            Collections.shuffle(options);

            if (options.size() > 0) {
                // Images are read from the app's files directory by imageName; when the file is
                // absent the option keeps whatever image it already showed.
                String path = dragDropView.getContext().getFilesDir() + "/" + options.get(0).imageName;
                File file = new File(path);
                if (file.exists()) {
                    Glide.with(dragDropView.getContext()).load(Uri.fromFile(file)).into(firstOption);
                }
            }
            if (options.size() > 1) {
                String path = dragDropView.getContext().getFilesDir() + "/" + options.get(1).imageName;
                File file = new File(path);
                if (file.exists()) {
                    Glide.with(dragDropView.getContext()).load(Uri.fromFile(file)).into(secondOption);
                }
            }
        }
    }

    /**
     * Detaches and destroys the banner, calls adHelper.l(), then releases both players so their
     * native resources are freed.
     */
    @Override
    public final void onDestroy()
    {
        if (adView != null) {
            adView.setAdListener(null);

            if (rootLayout != null)
                rootLayout.removeView(adView);

            adView.destroy();
        }

        adHelper.l();

        if (correctPlayer != null)
            correctPlayer.release();

        if (wrongPlayer != null)
            wrongPlayer.release();

        super.onDestroy();
    }

}
