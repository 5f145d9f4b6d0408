/*
 * Runs an image quiz over one lesson. Each question shows a word's term and two pictures: one of
 * that word and one of another word in the same language with a different term. onCreate loads the
 * lesson's words that have images, shuffles them and calls showQuestion for index 0.
 * onTestSelected, the TestItemCallback for an answer, scores it, plays a correct or wrong sound,
 * and then either moves wordIndex on or shows the finish panel with a percentage. With fewer than
 * two such words, a prompt to add more words is shown instead. The lifecycle methods stop speech
 * and the sound players, prepare the players again on restart, and release them and the banner ad
 * on destroy.
 */
package com.ixlatra.urduarabictranslator;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;


import app.database.TranslatorDatabase;

import app.listeners.ActivityLayoutListener;
import app.listeners.ImageChoiceClickListener;

import app.ui.listeners.TestItemCallback;

import tts.TtsManager;

public class ImageChoiceGameActivity extends TTMABaseActivity implements TestItemCallback
{
    public final ImageChoiceClickListener backListener = new ImageChoiceClickListener(this, 0);
    public View backButton;
    //audio
    public MediaPlayer correctPlayer;
    public MediaPlayer wrongPlayer;
    // Word data
    public int lessonId;
    public TranslatorDatabase wordDb;
    // game progress
    public final ArrayList<Word> words = new ArrayList<>();
    public int correctCount = 0;
    public int wrongCount = 0;
    public int wordIndex;
    /**
     * Checked before either feedback sound starts.
     */
    public boolean soundEnabled = true;
    //UI
    public ImageView soundToggle;
    public LinearLayout gameContent;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView resultText;
    public ScrollView learningScroll;
    public LinearLayout finishLayout;
    public Button restartButton;
    public TextView needMoreText;
    public Button editButton;
    public LinearLayout soundLayout;
    /**
     * Created by the first showQuestion call and reused for every later question.
     */
    public ImageChoiceTestView choiceView = null;
    public ConstraintLayout gameLayout;
    // index of the first question
    public static final int INITIAL_INDEX = 0;
    public c_2 adManager = null;
    public AdView adView;

    /**
     * Worked example: with 5 words, answers at indexes 0 to 3 move to the next question, and the
     * answer at index 4 (words.size() - 1) ends the game. With 3 right and 2 wrong, the good
     * message is shown because 3 is not less than 2, and progress is (int)(300.0 / 5) = 60,
     * displayed as "60 %".
     */
    @Override
    public final void onTestSelected(TestItem item)
    {
        if (item.correct)
        {
            correctCount++;
            if(correctPlayer != null && soundEnabled) correctPlayer.start();
        }
        else
        {
            wrongCount++;
            if(wrongPlayer != null && soundEnabled) wrongPlayer.start();
        }

        if (wordIndex < words.size() - 1)
        {
            wordIndex++;
            showQuestion();
        }
        else
        {
            finishLayout.setVisibility(View.VISIBLE);
            gameContent.setVisibility(View.GONE);
            learningScroll.setVisibility(View.GONE);
            if (correctCount < wrongCount)
            {
                resultText.setText(getString(R.string.learning_write_result_bad));
            }
            else
            {
                resultText.setText(getString(R.string.learning_write_result_good));
            }
            // The divisor is at least 1 because the current answer was just counted. The cast
            // truncates toward zero, so 2 right out of 3 gives 66.
            int progress = (int) ((correctCount * 100.0) / (wrongCount + correctCount));
            progressBar.setProgress(progress);
            // %% in the format prints a literal percent sign.
            progressText.setText(String.format("%d %%", progress));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choice_game);
        adManager = new c_2(this);
        adView = findViewById(R.id.adView);
        gameLayout = findViewById(R.id.cl_imagechoice_game);
        // One branch hides the banner and detaches it from gameLayout. The other loads it,
        // attaches listener code 2 and makes it visible.
        if (adManager.y())
        {
            if (adView != null)
            {
                adView.setVisibility(View.GONE);
                if (gameLayout != null)
                {
                    gameLayout.removeView(adView);
                }
            }
        } else if (adView != null)
            {
                adView.loadAd(adManager.n);
                // set ad view listener
                adView.setAdListener(new ActivityLayoutListener(this, 2));
                adView.setVisibility(View.VISIBLE);
            }

        // The null checks keep existing players from being replaced. Each player gets its sound's
        // offset and length inside the packaged resources and is prepared synchronously. An
        // IOException leaves the player null, which silences that sound instead of failing.
        if(correctPlayer == null)
        {
            correctPlayer = new MediaPlayer();
            correctPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try (AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.correct))
            {
                correctPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                correctPlayer.setVolume(9.1f, 9.1f);
                correctPlayer.prepare();
            } catch (IOException e)
            {
                correctPlayer = null;
            }
        }
        if(wrongPlayer == null)
        {
            wrongPlayer = new MediaPlayer();
            wrongPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try (AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.wrong))
            {
                wrongPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                wrongPlayer.setVolume(9.1f, 9.1f);
                wrongPlayer.prepare();
            } catch (IOException e)
            {
                wrongPlayer = null;
            }
        }
        // get the result view
        Context context = getApplicationContext();
        wordDb = new TranslatorDatabase(context);
        gameContent = findViewById(R.id.rl_game_content);
        learningScroll = findViewById(R.id.sv_learning_content);
        finishLayout = findViewById(R.id.ll_finish_learning);
        restartButton = findViewById(R.id.btn_restart);
        resultText = findViewById(R.id.tv_result);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.text_view_progress);
        // get the lesson id
        Intent intent = getIntent();
        lessonId = intent.getIntExtra("LESSON_ID", 1);
        // get the back button and set on click listener
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(backListener);
        soundToggle = findViewById(R.id.iv_toggle_sound);
        needMoreText = findViewById(R.id.tv_need_more_word);
        editButton = findViewById(R.id.btn_goto_edit);
        soundLayout = findViewById(R.id.ll_sound);
        editButton.setOnClickListener(new ImageChoiceClickListener(this, 1));
        soundToggle.setOnClickListener(new ImageChoiceClickListener(this, 2));
        soundLayout.setOnClickListener(new ImageChoiceClickListener(this, 3));
        // Only words that have an image can take part. Two are needed because every question shows
        // two pictures.
        words.addAll(wordDb.getWordsWithImages(lessonId));
        int wordCount = words.size();
        if(wordCount >= 2)
        {
            // shuffle words
            Collections.shuffle(words);
            wordIndex = INITIAL_INDEX;
            showQuestion();
        }
        else
        {
            // With one word or none the quiz never starts: need_more_word is filled with 2, the
            // edit button is shown and the quiz area is hidden.
            needMoreText.setVisibility(View.VISIBLE);
            needMoreText.setText(String.format(getString(R.string.need_more_word), 2));
            editButton.setVisibility(View.VISIBLE);
            learningScroll.setVisibility(View.GONE);
        }

        // The restart listener is registered whether or not the quiz started.
        restartButton.setOnClickListener(new ImageChoiceClickListener(this, 4));
    }

    /**
     * Detaches the ad listener and removes the banner from the layout before destroying it, then
     * releases both players before the superclass call.
     */
    @Override
    public final void onDestroy()
    {
        if(adView != null)
        {
            adView.setAdListener(null);
            if (gameLayout != null)
            {
                gameLayout.removeView(adView);
            }
            adView.destroy();
        }
        adManager.l();
        if(correctPlayer != null) correctPlayer.release();
        if(wrongPlayer != null) wrongPlayer.release();
        super.onDestroy();
    }

    // pause speech and sounds
    @Override
    public final void onPause()
    {
        // The empty synchronized block only waits until no other thread holds the TtsManager class
        // lock, and then speech is stopped.
        synchronized(TtsManager.class)
        {
        }
        TtsManager.stop();
        // Players are paused only while they are playing; an idle prepared player is left as it
        // is.
        if(correctPlayer != null && correctPlayer.isPlaying()) correctPlayer.pause();
        if(wrongPlayer != null && wrongPlayer.isPlaying()) wrongPlayer.pause();
        super.onPause();
    }

    // stop speech and sounds
    @Override
    public final void onStop()
    {
        // stop puts each MediaPlayer into the stopped state, from which it must be prepared again
        // before it can play; onRestart does that.
        synchronized(TtsManager.class)
        {
        }
        TtsManager.stop();
        if(correctPlayer != null) correctPlayer.stop();
        if(wrongPlayer != null) wrongPlayer.stop();
        super.onStop();
    }

    // prepare the sounds stopped in onStop again
    @Override
    public final void onRestart()
    {
        super.onRestart();
        // Each player is prepared again in its own try, so a failure in one leaves the other
        // usable. A failed player becomes null and stays silent for the rest of this activity.
        try
        {
            if(correctPlayer != null) correctPlayer.prepare();
        } catch (IOException e)
        {
            correctPlayer = null;
        }
        try
        {
            if(wrongPlayer != null) wrongPlayer.prepare();
        } catch (IOException e)
        {
            wrongPlayer = null;
        }
    }

    /**
     * Shows words[wordIndex] in the shared ImageChoiceTestView. It sets the term, hides the
     * previous result views, builds a choice list of the correct word plus one other word,
     * shuffles it and loads the image files into the two ImageViews. If the index is out of range
     * or the word is null, it returns after the view exists but without changing it.
     */
    public final void showQuestion()
    {
        if (choiceView == null)
        {
            gameContent.removeAllViews();
            ImageChoiceTestView view = new ImageChoiceTestView(this, null);
            view.repository = wordDb;
            view.answered = true;
            choiceView = view;
            view.gameActivity = this;
            gameContent.addView(view);
        }
        if (wordIndex < 0 || wordIndex >= words.size())
        {
            return;
        }

        Word word = words.get(wordIndex);
        if (word == null)
        {
            return;
        }
        // reset the view for the new word
        choiceView.correctWord = word;
        choiceView.termView.setText(word.term);
        ArrayList<Word> choices = choiceView.choices;
        choices.clear();
        choiceView.selectedWord = new Word();
        choiceView.resultView1.setVisibility(View.GONE);
        choiceView.resultView2.setVisibility(View.GONE);
        ImageView firstImage = choiceView.imageView1;
        firstImage.setEnabled(true);
        ImageView secondImage = choiceView.imageView2;
        secondImage.setEnabled(true);
        ArrayList<Word> candidates = choiceView.candidates;
        candidates.clear();
        // Candidates are fetched again for every question from the correct word's own lesson.
        candidates.addAll(choiceView.repository.getWordsWithImages(word.lessonId));
        Collections.shuffle(candidates);
        choices.clear();
        choices.add(word);
        // pick one other word of the same language with a different text
        int choiceCount = 1;
        for (Word other : candidates)
        {
            if (other.term != null && word.term != null && other.fromLanguage.contentEquals(word.fromLanguage)
                    && !word.term.contentEquals(other.term))
            {
                choices.add(other);
                choiceCount++;
            }
            if (choiceCount == 2)
            {
                break;
            }
        }
        // Because the correct word was added first, this shuffle places it at index 0 or 1, which
        // decides whether it shows in the first or the second image.
        Collections.shuffle(choices);
        if (choices.size() > 0)
        {
            // Images are read by imageName from the app's internal files directory; if the file is
            // missing, no new image is loaded into that ImageView.
            String path = choiceView.getContext().getFilesDir() + "/" + choices.get(0).imageName;
            File file = new File(path);
            if (file.exists())
            {
                Glide.with(choiceView.getContext()).load(Uri.fromFile(file)).into(firstImage);
            }
        }
        if (choices.size() > 1)
        {
            String path = choiceView.getContext().getFilesDir() + "/" + choices.get(1).imageName;
            File file = new File(path);
            if (file.exists())
            {
                Glide.with(choiceView.getContext()).load(Uri.fromFile(file)).into(secondImage);
            }
        }
    }
}
