/*
 * Plays the picture games, the timed match game and the mixed test to their ends under
 * Robolectric, checking counts, finish screens, percentages and restarts. Each game is opened on a
 * lesson built by TestLessons.lesson, answers are given by clicking views or sending drag events,
 * and the main looper is idled for the game's delays. Media players are given media info before
 * each test so that sounds can be prepared; the last test also makes them react to wrong calls as
 * a device does. The match game test also checks that its best time stays in the settings across
 * runs.
 */
package com.ixlatra.urduarabictranslator;

import static com.ixlatra.urduarabictranslator.TestLessons.lesson;
import static com.ixlatra.urduarabictranslator.TestLessons.start;
import static com.ixlatra.urduarabictranslator.TestLessons.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.ChoiceTestView;
import com.ixlatra.urduarabictranslator.view.ImageChoiceTestView;
import com.ixlatra.urduarabictranslator.view.ImageDragAndDropTestView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Random;

/** Issue 14: image choice, drag and drop, image matching, timed match game and test, played to their end. */
@RunWith(RobolectricTestRunner.class)
public class GamesIITest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every data source reports a duration of 100 ms and no preparation delay, so the shadow
     * player can prepare the sound files.
     */
    @Before
    public void sounds() {
        // raw/correct and raw/wrong: let the media player accept any sound file
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void imageChoice_rightAndWrongTaps_countAndFinish() throws Exception {
        ImageChoiceGameActivity game = start(ImageChoiceGameActivity.class, lesson(context, 3, 3));
        ImageChoiceTestView view = game.choiceView;
        for (boolean right : new boolean[] {true, false, true}) {
            // The two choices may show the correct word in either slot; a right tap hits its slot
            // and a wrong tap the other, 1 - shown.
            int shown = view.choices.indexOf(view.correctWord);
            int tap = right ? shown : 1 - shown;
            (tap == 0 ? view.imageView1 : view.imageView2).performClick();
            // After 300 ms the mark on the tapped picture is visible; the second 300 ms lets the
            // game move to the next question.
            idle(300);
            assertEquals(View.VISIBLE, (tap == 0 ? view.resultView1 : view.resultView2).getVisibility());
            idle(300);
        }
        // Two of three right gives 66 %: 2 of 3 is 66.7, cut down, not rounded.
        assertEquals(2, game.correctCount);
        assertEquals(1, game.wrongCount);
        assertEquals(View.VISIBLE, game.finishLayout.getVisibility());
        assertEquals("66 %", game.progressText.getText().toString());

        // Restart clears both counts and hides the finish layout.
        game.restartButton.performClick();
        assertEquals(0, game.correctCount + game.wrongCount);
        assertEquals(View.GONE, game.finishLayout.getVisibility());
    }

    @Test
    public void imageGames_needTwoPictures_elseOfferTheLessonEditor() throws Exception {
        int lessonId = lesson(context, 3, 1);
        DragnDropGameActivity game = start(DragnDropGameActivity.class, lessonId);
        // With this lesson the game shows the message asking for more words and hides the game
        // itself.
        assertEquals(View.VISIBLE, game.needMoreWordText.getVisibility());
        assertEquals(View.GONE, game.learningScroll.getVisibility());

        // The edit button opens UpdateLessonActivity for the same lesson through LESSON_ID.
        game.editButton.performClick();
        Intent edit = shadowOf(game).getNextStartedActivity();
        assertEquals(UpdateLessonActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(lessonId, edit.getIntExtra("LESSON_ID", -1));
    }

    @Test
    public void dragAndDrop_rightAndWrongDrops_countAndFinish() throws Exception {
        DragnDropGameActivity game = start(DragnDropGameActivity.class, lesson(context, 2, 2));
        ImageDragAndDropTestView view = game.dragDropView;
        // A wrong drop first, then a right one.
        for (boolean right : new boolean[] {false, true}) {
            int shown = view.choices.indexOf(view.correctWord);
            int drop = right ? shown : 1 - shown;
            // The drop carries, as plain text labelled IMAGE_DRAG_TAG, the index of the dropped
            // choice.
            DragEvent event = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                    .setClipData(ClipData.newPlainText("IMAGE_DRAG_TAG", String.valueOf(drop))).build();
            view.targetView.dispatchDragEvent(event);
            // The dropped index is resolved to its word before the answer is judged.
            assertEquals(view.choices.get(drop), view.selectedWord);
            // 600 ms lets the result show and the next question come up.
            idle(600);
        }
        assertEquals(1, game.correctCount);
        assertEquals(1, game.wrongCount);
        assertEquals(View.VISIBLE, game.finishLayout.getVisibility());
        // One of two right gives 50 %.
        assertEquals("50 %", game.progressText.getText().toString());
    }

    @Test
    public void imageMatching_pairsHideAndCelebrate_thenRestart() throws Exception {
        ImageMatchingGameActivity game = start(ImageMatchingGameActivity.class, lesson(context, 3, 3));
        TextView[] terms = {game.term1Text, game.term2Text, game.term3Text};
        View[] images = {game.image1, game.image2, game.image3};
        View[] cards = {game.card1, game.card2, game.card3};

        // a wrong pair stays on the board
        int wrong = game.imageChoices.indexOf(game.choices.get(1));
        terms[0].performClick();
        images[wrong].performClick();
        assertEquals(View.VISIBLE, terms[0].getVisibility());
        // A wrong pair leaves all three pairs to find.
        assertEquals(3, game.remainingPairs);

        // Each pair is picked picture first, then term; a matched pair hides the term and the
        // picture's card and starts the confetti.
        for (int i = 0; i < 3; i++) {
            int image = game.imageChoices.indexOf(game.choices.get(i));
            images[image].performClick();
            terms[i].performClick();
            assertEquals(View.INVISIBLE, terms[i].getVisibility());
            assertEquals(View.INVISIBLE, cards[image].getVisibility());
            assertTrue(game.confettiView.isActive());
        }
        assertEquals(0, game.remainingPairs);
        // The restart button appears 1300 ms after the last pair.
        idle(1300);
        assertEquals(View.VISIBLE, game.restartButton.getVisibility());

        // Restart hides its button and puts all three pairs back.
        game.restartButton.performClick();
        assertEquals(View.GONE, game.restartButton.getVisibility());
        assertEquals(View.VISIBLE, terms[0].getVisibility());
        assertEquals(3, game.remainingPairs);
    }

    /** Plays the whole grid, waiting {@code seconds} before the first pick; returns the finish text. */
    private static String playMatchGame(MatchGameActivity game, int seconds) {
        // Waiting first makes the clock read at least that many seconds when the grid is done.
        idle(seconds * 1000L);
        // Only a button whose text is a key of translations is a term; for each term the button
        // showing its translation is found and both are clicked, with 20 ms for the pair to
        // settle.
        for (int i = 0; i < game.cardButtons.length; i++) {
            String text = game.cardButtons[i].getText().toString();
            if (!game.translations.containsKey(text)) {
                continue;
            }
            for (int j = 0; j < game.cardButtons.length; j++) {
                if (game.cardButtons[j].getText().toString().equals(game.translations.get(text))) {
                    game.cardButtons[i].performClick();
                    game.cardButtons[j].performClick();
                    idle(20);
                }
            }
        }
        // Clearing the grid opens the finish dialog, whose congratulation text is returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_congratulation)).getText().toString();
    }

    @Test
    public void matchGame_timedPairs_keepTheBestTimeAcrossRuns() throws Exception {
        int lessonId = lesson(context, 3, 0);
        MatchGameActivity game = start(MatchGameActivity.class, lessonId);
        // Three words give six cards, one for each term and one for each translation.
        assertEquals(6, game.cardButtons.length);

        // a wrong pair is turned back and stays on the grid
        int term = 0;
        // Finds the first card that shows a term.
        while (!game.translations.containsKey(game.cardButtons[term].getText().toString())) {
            term++;
        }
        // Moves other past the term itself and past the term's own translation, so the pair picked
        // below is wrong.
        int other = term == 0 ? 1 : 0;
        while (game.translations.get(game.cardButtons[term].getText().toString())
                .equals(game.cardButtons[other].getText().toString()) || other == term) {
            other++;
        }
        game.cardButtons[term].performClick();
        game.cardButtons[other].performClick();
        idle(20);
        // A wrong pair scores nothing, clears the first pick back to -1 and leaves both cards on
        // the grid.
        assertEquals(0, game.correctCount);
        assertEquals(-1, game.firstPickedIndex);
        assertEquals(View.VISIBLE, game.cardButtons[other].getVisibility());

        // Waiting 2 seconds makes the finish time at least 2 seconds.
        String best = playMatchGame(game, 2);
        for (Button card : game.cardButtons) {
            assertEquals(View.INVISIBLE, card.getVisibility());
        }
        // The time in hundredths: 2 seconds and 37 hundredths give 237.
        int score = game.elapsedSeconds * 100 + game.elapsedHundredths;
        assertTrue(game.elapsedSeconds >= 2);
        // The finish text is the finish_learning_match_game format filled with seconds and
        // hundredths.
        assertEquals(String.format(game.getString(R.string.finish_learning_match_game),
                game.elapsedSeconds, game.elapsedHundredths), best);
        SharedPreferences prefs = (SharedPreferences) game.settings.first;
        // The first finished run becomes the best time stored under MATCH_GAME_HIGH_SCORE.
        assertEquals(score, prefs.getInt("MATCH_GAME_HIGH_SCORE", -1));

        // Restart in the finish dialog deals a new grid with a new clock
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_restart).performClick();
        // Restart puts the cards back and starts a new clock, which reads less than the time just
        // scored.
        assertEquals(View.VISIBLE, game.cardButtons[0].getVisibility());
        assertTrue(game.elapsedSeconds * 100 + game.elapsedHundredths < score);

        // a slower run in a new screen does not replace the best time
        MatchGameActivity slower = start(MatchGameActivity.class, lessonId);
        // Waiting 4 seconds makes this run slower than the first, which took about 2, so the
        // try-harder text is shown.
        String text = playMatchGame(slower, 4);
        assertEquals(String.format(slower.getString(R.string.tryharder_learning_match_game),
                slower.elapsedSeconds, slower.elapsedHundredths), text);
        // The slower run leaves the stored best time as it was.
        assertEquals(score, prefs.getInt("MATCH_GAME_HIGH_SCORE", -1));
    }

    @Test
    public void test_mixedQuestions_endOnTheResultList() throws Exception {
        int lessonId = lesson(context, 4, 0);
        Intent settingIntent = new Intent(context, TestSettingActivity.class)
                .putExtra("LESSON_ID", lessonId).putExtra("LESSON_WORD_COUNT", 4);
        TestSettingActivity setting = Robolectric.buildActivity(TestSettingActivity.class, settingIntent).setup().get();
        // With both question types switched off the test cannot start.
        setting.multiChoiceSwitch.setChecked(false);
        setting.writingSwitch.setChecked(false);
        assertFalse(setting.startButton.isEnabled());
        setting.multiChoiceSwitch.setChecked(true);
        setting.writingSwitch.setChecked(true);
        assertTrue(setting.startButton.isEnabled());

        // number of questions through its dialog
        setting.questionCountLayout.performClick();
        // The question count dialog is the latest dialog shown.
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.dialog_txt_nofquestion)).setText("3");
        count.findViewById(R.id.dialog_btn_ok).performClick();
        // OK copies the typed count into the setting screen.
        assertEquals("3", setting.questionCountText.getText().toString());

        setting.startButton.performClick();
        Intent testIntent = shadowOf(setting).getNextStartedActivity();
        // The count of 3 travels to TestActivity as TEST_N_OF_QUESTION.
        assertEquals(3, testIntent.getIntExtra("TEST_N_OF_QUESTION", 0));
        TestActivity test = Robolectric.buildActivity(TestActivity.class, testIntent).setup().get();

        // question types alternate from here on, so both kinds are asked
        Field random = TestActivity.class.getField("random");
        random.setAccessible(true);
        random.set(test, new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return next++ % bound;
            }
        });
        // Right, wrong, right: two correct answers and one mistake.
        boolean[] right = {true, false, true};
        String[] given = new String[3];
        for (int i = 0; i < 3; i++) {
            // A question is a choice question when choiceView is set, and a writing question
            // otherwise.
            if (test.choiceView != null) {
                ChoiceTestView view = test.choiceView;
                TextView[] options = {view.answerText1, view.answerText2, view.answerText3, view.answerText4};
                for (TextView option : options) {
                    String text = option.getText().toString();
                    // Clicks the first visible option whose match with the correct definition is
                    // what this question wants.
                    if (option.getVisibility() == View.VISIBLE && text.equals(view.currentWord.definition) == right[i]) {
                        option.performClick();
                        given[i] = text;
                        break;
                    }
                }
            } else {
                // A writing question gets the correct definition or the text "wrong".
                given[i] = right[i] ? test.writingView.word.definition : "wrong";
                test.writingView.answerInput.setText(given[i]);
            }
            test.nextButton.performClick();
            // 1500 ms lets the answer be judged and the next question come up.
            idle(1500);
        }
        assertEquals(View.VISIBLE, test.finishLayout.getVisibility());
        // Two right and one wrong give the two result lines and 66 %.
        assertEquals(String.format(test.getString(R.string.learning_test_result_correct), 2), test.correctText.getText().toString());
        assertEquals(String.format(test.getString(R.string.learning_test_result_mistake), 1), test.mistakeText.getText().toString());
        assertEquals("66 %", test.progressPercentText.getText().toString());

        test.viewResultButton.performClick();
        Intent resultIntent = shadowOf(test).getNextStartedActivity();
        // the list crosses to the next screen as a parcel
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back makes the result list pass through a parcel;
        // setDataPosition(0) rewinds so reading starts at the beginning.
        resultIntent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        resultIntent = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to its pool once the intent has been read back.
        parcel.recycle();
        TestResultActivity results = Robolectric.buildActivity(TestResultActivity.class, resultIntent).setup().get();
        // Idling lets the RecyclerView lay out its rows, so each row's view holder can be found.
        idle(10);
        RecyclerView list = results.resultList;
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Each row shows the question's term, the answer given and the correct definition, in
            // the order the questions were asked.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            Word question = test.answers.get(i).question;
            assertEquals(question.term, ((TextView) row.findViewById(R.id.tv_word)).getText().toString());
            assertEquals(given[i], ((TextView) row.findViewById(R.id.tv_your_answer)).getText().toString());
            assertEquals(question.definition, ((TextView) row.findViewById(R.id.tv_correct_answer)).getText().toString());
        }

        // Restart asks again from a clean sheet
        test.restartButton.performClick();
        // Restart empties the answers and hides the finish layout.
        assertTrue(test.answers.isEmpty());
        assertEquals(View.GONE, test.finishLayout.getVisibility());
    }

    @Test
    public void imageGames_soundsPlayAfterLeavingTheScreenAndComingBack() throws Exception {
        // A duration of 10000 ms keeps a started sound playing when it is checked 600 ms later.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        int lessonId = lesson(context, 3, 3);

        ActivityController<ImageChoiceGameActivity> choice = Robolectric.buildActivity(ImageChoiceGameActivity.class,
                new Intent(context, ImageChoiceGameActivity.class).putExtra("LESSON_ID", lessonId)).setup();
        // players as a device runs them: a call in a wrong state puts the player in its error state
        emulateDevice(choice.get().correctPlayer, choice.get().wrongPlayer);
        // Leaving the screen and coming back; the sounds must still play after it.
        choice.pause().stop().restart().resume();
        ImageChoiceTestView choiceView = choice.get().choiceView;
        int shown = choiceView.choices.indexOf(choiceView.correctWord);
        (shown == 0 ? choiceView.imageView1 : choiceView.imageView2).performClick();
        idle(600);
        assertTrue(choice.get().correctPlayer.isPlaying());
        // The index is read again because the right tap brought a new question.
        shown = choiceView.choices.indexOf(choiceView.correctWord);
        (shown == 0 ? choiceView.imageView2 : choiceView.imageView1).performClick();
        idle(600);
        assertTrue(choice.get().wrongPlayer.isPlaying());

        ActivityController<DragnDropGameActivity> drag = Robolectric.buildActivity(DragnDropGameActivity.class,
                new Intent(context, DragnDropGameActivity.class).putExtra("LESSON_ID", lessonId)).setup();
        emulateDevice(drag.get().correctPlayer, drag.get().wrongPlayer);
        drag.pause().stop().restart().resume();
        ImageDragAndDropTestView dragView = drag.get().dragDropView;
        // A drop of the correct word's index, which must play the right-answer sound.
        dragView.targetView.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(
                ClipData.newPlainText("IMAGE_DRAG_TAG", String.valueOf(dragView.choices.indexOf(dragView.correctWord)))).build());
        idle(600);
        assertTrue(drag.get().correctPlayer.isPlaying());

        ActivityController<ImageMatchingGameActivity> matching = Robolectric.buildActivity(ImageMatchingGameActivity.class,
                new Intent(context, ImageMatchingGameActivity.class).putExtra("LESSON_ID", lessonId)).setup();
        emulateDevice(matching.get().getCorrectPlayer(), matching.get().wrongPlayer);
        matching.pause().stop().restart().resume();
        ImageMatchingGameActivity game = matching.get();
        View[] images = {game.image1, game.image2, game.image3};
        // A correct pair, picture first, plays the right-answer sound at once, without waiting for
        // the looper.
        images[game.imageChoices.indexOf(game.choices.get(0))].performClick();
        game.term1Text.performClick();
        assertTrue(game.getCorrectPlayer().isPlaying());
    }

    /**
     * Applies EMULATE to each player given, so a call made in the wrong state puts that player in
     * its error state.
     */
    private static void emulateDevice(MediaPlayer... players) {
        for (MediaPlayer player : players) {
            shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        }
    }
}
