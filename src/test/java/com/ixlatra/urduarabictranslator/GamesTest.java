/*
 * Plays four lesson games (multiple choice, listening, writing and memory cards) to their end
 * under Robolectric. Each test builds a lesson with TestLessons.lesson, opens the game with start
 * or an ActivityController, and drives it by clicks, typed text and swipes. Delayed steps run
 * through idle. The @Before method rebuilds the two speech engines that TtsManager keeps in static
 * fields, so every test starts with both engines ready. The assertions read the activities'
 * counters, their view visibility and the state that remains after a restart or a recreation.
 */
package com.ixlatra.urduarabictranslator;

import static com.ixlatra.urduarabictranslator.TestLessons.lesson;
import static com.ixlatra.urduarabictranslator.TestLessons.start;
import static com.ixlatra.urduarabictranslator.TestLessons.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import app.database.TranslatorDatabase;
import app.listeners.SwipeCallbacks;
import tts.TtsManager;

/** Issue 13: multiple choice, listening, writing and memory cards, played to their end with right and wrong moves. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * The application context builds the lessons, the intents and the database helpers, and
     * supplies the formatted strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The locales are registered before the engines start, and shutdown comes first because
     * TtsManager is static and would otherwise carry the engines of the previous test.
     */
    @Before
    public void speech() {
        // the engines speak both languages; start them afresh so the listening words are those of enabled languages
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ur", "PK"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ar", "SA"));
        TtsManager.shutdown();
        TtsManager.instance.initialize(context, null, null, null, null);
        // The init listeners are called by hand with SUCCESS so that both shadow engines report
        // themselves ready.
        shadowOf(TtsManager.firstTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(TtsManager.secondTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void learning_rightAndWrongChoices_countAndFinish() throws Exception {
        // Each game here gets a lesson whose word lists the tests check as three long.
        LearningActivity game = start(LearningActivity.class, lesson(context, 3, 0));
        ChoiceTestView view = game.choiceTestView;
        // The right, wrong, right pattern gives two correct answers and one incorrect answer, so 2
        // of 3 is about 66.7 percent, which the finish view shows as "66 %".
        for (boolean right : new boolean[] {true, false, true}) {
            String answer = view.currentWord.definition;
            for (TextView option : new TextView[] {view.answerText1, view.answerText2, view.answerText3}) {
                // The comparison with right picks the first option that matches the answer on a
                // right move and the first option that differs from it on a wrong move.
                if (answer.equals(option.getText().toString()) == right) {
                    option.performClick();
                    break;
                }
            }
            // Idling lets the delayed step after the click run before the next word or the dialog
            // is checked.
            idle(600);
            if (!right) {
                // the wrong answer's dialog: its Continue goes on
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals(answer, ((TextView) dialog.findViewById(R.id.tv_correct_answer)).getText().toString());
                dialog.findViewById(R.id.tv_continue).performClick();
                assertFalse(dialog.isShowing());
            }
        }
        assertEquals(2, game.correctCount);
        assertEquals(1, game.incorrectCount);
        assertEquals(View.VISIBLE, game.finishLayout.getVisibility());
        assertEquals("66 %", game.progressPercentText.getText().toString());

        // Restart must zero both counters and bring back the content view in place of the finish
        // view.
        game.restartButton.performClick();
        assertEquals(0, game.correctCount + game.incorrectCount);
        assertEquals(View.GONE, game.finishLayout.getVisibility());
        assertEquals(View.VISIBLE, game.contentLayout.getVisibility());
    }

    @Test
    public void listening_typedAnswers_countRightAndWrong_thenDashboard() throws Exception {
        ListeningActivity game = start(ListeningActivity.class, lesson(context, 3, 0));
        assertEquals(3, game.listWords.size());

        // a wrong word of full length counts one mistake; the right one then goes on without a point
        game.answerField.setText("zz");
        assertEquals(1, game.incorrectCount);
        game.answerField.setText(game.listWords.get(0).term);
        assertEquals(1, game.currentIndex);
        game.answerField.setText(game.listWords.get(1).term);
        // the hint shows the word for two seconds and counts a mistake once
        game.hintButton.performClick();
        // The second click falls inside the two seconds and must not count a second mistake.
        game.hintButton.performClick();
        assertEquals(View.VISIBLE, game.wordView.getVisibility());
        // 2100 ms passes the two-second display, after which the word hides and the answer field
        // shows again.
        idle(2100);
        assertEquals(View.GONE, game.wordView.getVisibility());
        assertEquals(View.VISIBLE, game.answerField.getVisibility());
        game.answerField.setText(game.listWords.get(2).term);

        assertEquals(1, game.correctCount);
        assertEquals(2, game.incorrectCount);
        assertEquals(View.VISIBLE, game.dashboardLayout.getVisibility());
        assertEquals(View.VISIBLE, game.restartButton.getVisibility());
        assertEquals(String.format(context.getString(R.string.correct_answer_count), 1),
                game.correctAnswerView.getText().toString());

        // Restart keeps the same three words and clears both counters.
        game.restartButton.performClick();
        assertEquals(View.GONE, game.dashboardLayout.getVisibility());
        assertEquals(0, game.correctCount + game.incorrectCount);
        assertEquals(3, game.listWords.size());
    }

    @Test
    public void writing_typedAnswers_countAndRestartComesBack() throws Exception {
        LearnWritingActivity game = start(LearnWritingActivity.class, lesson(context, 3, 0));
        assertEquals(3, game.currentWords.size());
        // the Arabic word shown is spoken by the Arabic engine, also from the speaker
        String shown = ((Word) game.currentWords.get(0)).definition;
        // The default direction shows the definition, and only the second engine speaks it on
        // display, so the first engine has spoken nothing.
        assertEquals(shown, shadowOf(TtsManager.secondTts).getLastSpokenText());
        assertNull(shadowOf(TtsManager.firstTts).getLastSpokenText());
        // Clearing the spoken text shows that the speaker click speaks again, rather than the text
        // being left over from display.
        shadowOf(TtsManager.secondTts).clearLastSpokenText();
        game.speakIcon.performClick();
        assertEquals(shown, shadowOf(TtsManager.secondTts).getLastSpokenText());
        // Two rounds check that a restart plays the same as the first round.
        for (int round = 0; round < 2; round++) {
            // "zz" costs word 0 one mistake and its right answer then earns nothing, while words 1
            // and 2 score, giving 2 correct and 1 incorrect.
            game.answerInput.setText("zz");
            for (int i = 0; i < 3; i++) {
                Word word = (Word) game.currentWords.get(i);
                assertEquals(word.definition, game.wordText.getText().toString());
                game.answerInput.setText(word.term);
            }
            assertEquals(2, game.correctCount);
            assertEquals(1, game.incorrectCount);
            assertEquals(View.VISIBLE, game.dashboard.getVisibility());
            // every word of the lesson answered: Restart instead of Next, also after a restart
            assertEquals(View.VISIBLE, game.restartButton.getVisibility());
            assertEquals(View.GONE, game.nextButton.getVisibility());
            game.restartButton.performClick();
            assertEquals(View.GONE, game.dashboard.getVisibility());
        }

        // the other direction asks the definition
        game.secondLanguageButton.performClick();
        assertFalse(game.isFirstLanguageQuestion);
        Word word = (Word) game.currentWords.get(0);
        assertEquals(word.term, game.wordText.getText().toString());
        game.answerInput.setText(word.definition);
        assertEquals(1, game.correctCount);
    }

    /** A finger swipe to the right that starts a quarter into the view, as the touch screen delivers it to the view. */
    private static void swipeRightOn(View view) {
        float x = view.getWidth() / 4f;
        float y = view.getHeight() / 4f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 60, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + 120, y, 0));
    }

    @Test
    public void memoryCards_flipSwipeKnown_finish_thenReset() throws Exception {
        int lessonId = lesson(context, 3, 0);
        MemoryCardActivity game = start(MemoryCardActivity.class, lessonId);
        TranslatorDatabase db = new TranslatorDatabase(context);

        // Clicking the front flips the card, and clicking the back flips it again.
        game.wordText.performClick();
        assertTrue(game.isFlipped);
        game.definitionText.performClick();
        assertFalse(game.isFlipped);

        // Casting the listener lets later moves call the swipe callbacks directly, without touch
        // events.
        SwipeCallbacks swipe = (SwipeCallbacks) shadowOf(game.cardContainer).getOnTouchListener();
        Word first = game.words.get(0);
        swipeRightOn(game.cardContainer);      // known: a finger swipe across the card, beside its text
        assertEquals(game.words.get(1).term, game.wordText.getText().toString());
        // A left swipe keeps the card for learning, so only this word stays unmemorized in the
        // database.
        swipe.onSwipeLeft();                   // keep learning
        swipe.onSwipeRight();                  // known, the last card
        assertEquals(2, game.knownCount);
        assertEquals(1, game.notKnownCount);
        assertEquals(1, db.getUnmemorizedWords(lessonId).size());
        // The first card was swiped right as known, so it cannot be the word that is left.
        assertFalse(db.getUnmemorizedWords(lessonId).get(0).term.equals(first.term));

        Dialog finish = ShadowDialog.getLatestDialog();
        assertNotNull(finish);
        // The message is formatted with 2 known out of 3 words.
        assertEquals(String.format(context.getString(R.string.finish_learning_memory_card), 2, 3),
                ((TextView) finish.findViewById(R.id.tv_congratulation)).getText().toString());
        // Reset marks all three words unmemorized again, reloads them and zeroes the known count.
        finish.findViewById(R.id.btn_reset).performClick();
        assertEquals(3, db.getUnmemorizedWords(lessonId).size());
        assertEquals(3, game.words.size());
        assertEquals(0, game.knownCount);
    }

    @Test
    public void writing_rotatedInTheLastRound_stillEndsWithRestart() throws Exception {
        // With seven words, the Next button shows after six answers, so one word is left for a
        // second round.
        Intent intent = new Intent(context, LearnWritingActivity.class).putExtra("LESSON_ID", lesson(context, 7, 0));
        ActivityController<LearnWritingActivity> controller = Robolectric.buildActivity(LearnWritingActivity.class, intent).setup();
        LearnWritingActivity game = controller.get();
        for (int i = 0; i < 6; i++) {
            game.answerInput.setText(((Word) game.currentWords.get(i)).term);
        }
        assertEquals(View.VISIBLE, game.nextButton.getVisibility());
        game.nextButton.performClick();

        // Recreating acts as a rotation, and the remaining word must still be at index 0 and must
        // end with Restart, not Next.
        game = controller.recreate().get();
        game.answerInput.setText(((Word) game.currentWords.get(0)).term);
        assertEquals(View.VISIBLE, game.dashboard.getVisibility());
        assertEquals(View.VISIBLE, game.restartButton.getVisibility());
        assertEquals(View.GONE, game.nextButton.getVisibility());
    }

    @Test
    public void memoryCards_openedAtAWord_keepTheCardReachedOnRotation() throws Exception {
        int lessonId = lesson(context, 3, 0);
        // The second unmemorized word is passed as the WORD extra, so the game opens at that card.
        String chosen = new TranslatorDatabase(context).getUnmemorizedWords(lessonId).get(1).term;
        Intent intent = new Intent(context, MemoryCardActivity.class).putExtra("LESSON_ID", lessonId).putExtra("WORD", chosen);
        ActivityController<MemoryCardActivity> controller = Robolectric.buildActivity(MemoryCardActivity.class, intent).setup();
        assertEquals(chosen, controller.get().wordText.getText().toString());
        ((SwipeCallbacks) shadowOf(controller.get().cardContainer).getOnTouchListener()).onSwipeLeft();
        String reached = controller.get().wordText.getText().toString();

        MemoryCardActivity game = controller.recreate().get();
        assertEquals(reached, game.wordText.getText().toString());
        // The game opened at index 1 and one swipe moved it on, so recreation must keep index 2.
        assertEquals(2, game.currentIndex);
    }
}
