/*
 * Runs a timed matching game for one lesson. startGame builds the grid from the lesson's words and
 * resets the picks, the score and the time. It then starts the timer tick on delayHandler. The
 * listeners it creates share the activity's public fields: the card arrays, the
 * term-to-translation map, the two picked indexes and the counters. onDestroy cancels the timer
 * and any queued work.
 */
package com.ixlatra.urduarabictranslator;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ixlatra.urduarabictranslator.model.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.database.TranslatorDatabase;
import app.dispatch.DispatchHolder;
import app.listeners.ActivityClickListener;
import app.listeners.CounterTicker;
import app.listeners.MatchGameClickListener;

/**
 * Timed match game: the terms and translations of a lesson's words are shuffled on a grid of cards; a tap on a term
 * and on its translation takes the pair off the grid. The time to clear the grid is the score (lower is better).
 */
public class MatchGameActivity extends TTMABaseActivity {

    // pairs on the grid
    public static final int MAX_PAIRS = 6;

    /**
     * Cleared of all callbacks and messages in onDestroy.
     */
    public final Handler handler = new Handler();
    public final Handler delayHandler = new Handler();
    /**
     * The timer callback posted on delayHandler; it is removed before each new game and on
     * destroy.
     */
    public final CounterTicker timerTick = new CounterTicker(this);
    public DispatchHolder settings;
    public int lessonId;
    public TextView timerText;
    // cards and the term -> translation map
    public Button[] cardButtons = new Button[0];
    /**
     * Kept index for index with cardButtons; every entry is true right after startGame.
     */
    public boolean[] cardVisible = new boolean[0];
    public final HashMap<String, String> translations = new HashMap<>();
    /**
     * -1 means no card is picked in that slot.
     */
    public int firstPickedIndex = -1;
    public int secondPickedIndex = -1;
    public int correctCount = 0;
    public int questionCount = 0;
    // time: seconds and hundredths
    public int elapsedSeconds = 0;
    public int elapsedHundredths = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_game);
        settings = new DispatchHolder(this);
        timerText = findViewById(R.id.tv_timer);
        findViewById(R.id.img_back).setOnClickListener(new MatchGameClickListener(this, 0));
        // Falls back to lesson 1 when the intent carries no id.
        lessonId = getIntent().getIntExtra("LESSON_ID", 1);
        startGame();
    }

    public final void startGame() {
        ArrayList<Word> words = new TranslatorDatabase(getApplicationContext()).getWordsInLesson(lessonId);
        // Shuffling the words first means a lesson with more than MAX_PAIRS usable words shows a
        // different subset each game.
        Collections.shuffle(words);
        translations.clear();
        ArrayList<String> cards = new ArrayList<>();
        for (Word word : words) {
            // Stops at MAX_PAIRS entries, so the grid has at most 12 cards.
            if (translations.size() == MAX_PAIRS) {
                break;
            }
            // a card's text must name one card only
            if (word.term == null || word.definition == null || word.term.contentEquals(word.definition)
                    || cards.contains(word.term) || cards.contains(word.definition)) {
                continue;
            }
            translations.put(word.term, word.definition);
            cards.add(word.term);
            cards.add(word.definition);
        }
        // A second shuffle keeps a term and its translation from sitting side by side.
        Collections.shuffle(cards);

        GridLayout grid = findViewById(R.id.gl_match_cards);
        grid.removeAllViews();
        cardButtons = new Button[cards.size()];
        cardVisible = new boolean[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            Button card = new Button(this);
            card.setAllCaps(false);
            card.setText(cards.get(i));
            card.setBackgroundResource(R.drawable.choice_option_corners_normal);
            // The listener gets the card's index, which is also its slot in cardButtons and
            // cardVisible.
            card.setOnClickListener(new ActivityClickListener(this, i, 0));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Zero width together with the column weight of 1 lets the cards share each row's
            // width evenly.
            params.width = 0;
            grid.addView(card, params);
            cardButtons[i] = card;
            cardVisible[i] = true;
        }
        // The number of pairs actually placed, which can be fewer than MAX_PAIRS. For example, 4
        // words where one has equal sides give 3 pairs and 6 cards.
        questionCount = translations.size();
        correctCount = 0;
        firstPickedIndex = -1;
        secondPickedIndex = -1;
        elapsedSeconds = 0;
        elapsedHundredths = 0;
        // Removing the tick before posting it keeps a restarted game from running two timers.
        delayHandler.removeCallbacks(timerTick);
        // The first tick comes after 10 ms, one hundredth of a second, the unit of
        // elapsedHundredths.
        delayHandler.postDelayed(timerTick, 10L);
    }

    @Override
    public final void onDestroy() {
        // Stopping the timer and clearing handler keeps pending callbacks from touching a
        // destroyed screen.
        delayHandler.removeCallbacks(timerTick);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
