/*
 * Drives the flash-card screens under Robolectric: FlashCardActivity with a lesson, the history or
 * the favorites as its source, with auto slide, lesson search paging and rotation, and
 * ImageFlashCardActivity with its lesson list, picture saving and rotation. Each test builds
 * lessons with TestLessons.lesson and opens a screen with a LESSON_ID extra. A local HTTP server
 * answers picture searches; its address is written into the settings before any screen opens.
 * Swipes are made by calling the SwipeCallbacks that a card layout holds as its touch listener,
 * and timed work runs by idling the main looper.
 */
package com.ixlatra.urduarabictranslator;

import static com.ixlatra.urduarabictranslator.TestLessons.lesson;
import static com.ixlatra.urduarabictranslator.TestLessons.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.ixlatra.urduarabictranslator.model.Lesson;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.database.TranslatorDatabase;
import app.dispatch.DispatchHolder;
import app.listeners.ImageSaveCallback;
import app.listeners.ImageSearchTask;
import app.listeners.ScrollPaginationListener;
import app.listeners.SwipeCallbacks;
import stubserver.ImageSearchServer;

/** Issue 12: flash cards of a lesson, of the history and of the favorites; auto slide; pictures; image flash cards. */
@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new HTTP server per test, started in setUp and stopped in tearDown.
     */
    private HttpServer images;
    /**
     * Holds the app settings; its first field is used here as the SharedPreferences that the
     * screens read.
     */
    private DispatchHolder prefs;

    /**
     * Port 0 lets the system pick a free port, and the search address is built from the port
     * actually bound. Auto slide is switched off so a card only moves when a test moves it.
     */
    @Before
    public void setUp() throws Exception {
        // pictures come from the image-search stand-in on this machine; the samples count as installed
        images = ImageSearchServer.start(0);
        prefs = new DispatchHolder(context);
        ((android.content.SharedPreferences) prefs.first).edit()
                .putString("image_search_url", "http://127.0.0.1:" + images.getAddress().getPort()).commit();
        prefs.setSampleDataInstalled();
        prefs.setAutoSlide(false);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        images.stop(0);
    }

    /**
     * A lessonId of 0 adds no extra, so the screen opens on its history source, as
     * historyAndFavorites_asSources shows; setup() takes the activity through create, start and
     * resume.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, int lessonId) {
        Intent intent = new Intent(context, type);
        if (lessonId != 0) intent.putExtra("LESSON_ID", lessonId);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void lessonCards_inOrder_swipeAndRemember() throws Exception {
        // A new screen opens on the lesson's first card, t0 with its meaning d0.
        FlashCardActivity cards = open(FlashCardActivity.class, lesson(context, 3, 3)).get();
        assertEquals("t0", cards.wordText.getText().toString());
        assertEquals("d0", cards.meaningText.getText().toString());
        assertEquals(ImageView.ScaleType.FIT_XY, cards.wordImage.getScaleType());

        // The card layout's touch listener is the SwipeCallbacks, so its methods can be called
        // directly.
        SwipeCallbacks swipe = (SwipeCallbacks) shadowOf(cards.detailLayout).getOnTouchListener();
        // A left swipe moves to the next card and a right swipe moves back one.
        swipe.onSwipeLeft();
        assertEquals("t1", cards.wordText.getText().toString());
        swipe.onSwipeRight();
        assertEquals("t0", cards.wordText.getText().toString());

        // "remember it" leaves the card out of the round
        cards.rememberButton.performClick();
        // Remembering t0 moves straight on to t1.
        assertEquals("t1", cards.wordText.getText().toString());
        // Two left swipes from t1 lead back to t1: the round now holds only t1 and t2 and wraps
        // around.
        swipe.onSwipeLeft();
        swipe.onSwipeLeft();
        assertEquals("t1", cards.wordText.getText().toString());
    }

    @Test
    public void historyAndFavorites_asSources() {
        TranslatorDatabase db = new TranslatorDatabase(context);
        // The item saved with 1 is shown as history and the one saved with 2 as a favorite, as the
        // assertions below check.
        db.insertHistoryItem(1, 1000L, "history in", "history out", "", "ur", "ar");
        db.insertHistoryItem(2, 2000L, "favorite in", "favorite out", "", "ur", "ar");

        FlashCardActivity cards = open(FlashCardActivity.class, 0).get();
        // Without a lesson the screen shows the history, which currentType marks as -1.
        assertEquals(-1, cards.currentType);
        assertEquals("history in", cards.wordText.getText().toString());
        assertEquals("history out", cards.meaningText.getText().toString());

        // pick the favorites in the source list; the choice is kept for the next visit
        cards.historyList.performItemClick(null, 1, 1);
        // Row 1 of the source list is the favorites, marked as -2.
        assertEquals(-2, cards.currentType);
        assertEquals("favorite in", cards.wordText.getText().toString());
        // The choice is stored under LAST_VIEW_FLASHCARD_TYPE, which is how the next visit finds
        // it.
        assertEquals(-2, ((android.content.SharedPreferences) prefs.first).getInt("LAST_VIEW_FLASHCARD_TYPE", 0));
    }

    @Test
    public void autoSlide_advancesAfterTheInterval_untilSwitchedOff() throws Exception {
        prefs.setAutoSlide(true);
        // The interval is in seconds; it is multiplied by 1000 for the looper, which counts
        // milliseconds.
        int interval = prefs.getFlashcardInterval();
        FlashCardActivity cards = open(FlashCardActivity.class, lesson(context, 3, 3)).get();
        assertTrue(cards.iconSwitch.isChecked());
        assertEquals("t0", cards.wordText.getText().toString());
        // One interval plus 100 ms moves exactly one card: with an interval of 3 the looper runs
        // 3100 ms and t0 becomes t1.
        idle(interval * 1000L + 100);
        assertEquals("t1", cards.wordText.getText().toString());

        // Unchecking the switch also writes the setting, as the next line checks.
        cards.iconSwitch.setChecked(false);
        assertFalse(prefs.isAutoSlide());
        // Three whole intervals pass and the card stays on t1.
        idle(interval * 3000L);
        assertEquals("t1", cards.wordText.getText().toString());
    }

    @Test
    public void cardWithoutPicture_getsOneFromTheStandIn_andKeepsIt() throws Exception {
        int lessonId = lesson(context, 1, 0);
        TranslatorDatabase db = new TranslatorDatabase(context);
        int wordId = db.getWordsInLesson(lessonId).get(0).wordId;

        ActivityController<FlashCardActivity> first = open(FlashCardActivity.class, lessonId);
        String saved = null;
        // The picture is fetched over HTTP away from the main thread and saved later, so the loop
        // polls up to 200 times, each a 50 ms sleep and 50 ms of looper time, and stops as soon as
        // the word has an image name.
        for (int i = 0; i < 200 && (saved == null || saved.isEmpty()); i++) {
            Thread.sleep(50);
            idle(50);
            saved = db.getWord(wordId).imageName;
        }
        assertTrue("no picture saved", saved != null && !saved.isEmpty());
        // The saved name refers to a file in the app's files directory.
        assertTrue(new File(context.getFilesDir(), saved).exists());
        // The first screen is destroyed before the same lesson is opened again.
        first.pause().stop().destroy();

        FlashCardActivity again = open(FlashCardActivity.class, lessonId).get();
        assertEquals(ImageView.ScaleType.FIT_XY, again.wordImage.getScaleType());
        // The word now has its picture, so the second visit starts no load task.
        assertNull(again.loadTask);
    }

    @Test
    public void imageFlashCards_showTheLessonWordsWithPictures() throws Exception {
        int lessonId = lesson(context, 2, 2);
        ImageFlashCardActivity cards = open(ImageFlashCardActivity.class, lessonId).get();
        // The screen shows the title of the lesson it was opened with.
        assertEquals(new TranslatorDatabase(context).getLesson(lessonId).title, cards.lessonNameText.getText().toString());
        assertEquals("t0", cards.wordText.getText().toString());
        assertEquals(ImageView.ScaleType.FIT_XY, cards.wordImage.getScaleType());

        ((SwipeCallbacks) shadowOf(cards.flashcardDetailLayout).getOnTouchListener()).onSwipeLeft();
        assertEquals("t1", cards.wordText.getText().toString());
        assertEquals("d1", cards.meaningText.getText().toString());
        assertEquals(ImageView.ScaleType.FIT_XY, cards.wordImage.getScaleType());
    }

    @Test
    public void animatedPicture_isSavedAsTheFrameItShows() throws Exception {
        int lessonId = lesson(context, 1, 1);
        TranslatorDatabase db = new TranslatorDatabase(context);
        int wordId = db.getWordsInLesson(lessonId).get(0).wordId;
        ImageFlashCardActivity cards = open(ImageFlashCardActivity.class, lessonId).get();
        // The screen is passed as both arguments; the word id is set as a string, which is how the
        // task holds it.
        ImageSearchTask search = new ImageSearchTask(cards, cards);
        search.wordId = String.valueOf(wordId);
        // The drawable gets an intrinsic size of 4 by 4, so it has a size to be drawn at when it
        // is saved.
        ShapeDrawable gif = new ShapeDrawable();
        gif.setIntrinsicWidth(4);
        gif.setIntrinsicHeight(4);

        // Called the way Glide's request listener is called: no model or target, a remote source,
        // and true for the first resource.
        new ImageSaveCallback(search, cards).onResourceReady(gif, null, null, DataSource.REMOTE, true);
        String saved = db.getWord(wordId).imageName;
        assertFalse(("word" + lessonId + "_0.png").equals(saved));
        // The saved file is not empty, so the drawable was written out.
        assertTrue(new File(context.getFilesDir(), saved).length() > 0);
    }

    @Test
    public void lessonSearchWithoutHistoryOrFavorites_pagesOnWithoutRepeats() throws Exception {
        // 17 lessons, enough for a full first page and a shorter second one.
        for (int i = 0; i < 17; i++) lesson(context, 0, 0);
        FlashCardActivity cards = open(FlashCardActivity.class, 0).get();
        cards.searchView.setQuery("lesson", false);
        // The first page holds 15 lessons.
        assertEquals(15, cards.lessonChoices.size());

        // Arguments are the first visible row, the visible count and the total count; 15 of 15
        // visible means the list has been scrolled to its end, so the next page is loaded and
        // brings the total to 17.
        new ScrollPaginationListener(cards, 0).onScroll(cards.historyList, 0, 15, 15);
        assertEquals(17, cards.lessonChoices.size());
        // 17 distinct ids: no lesson from the first page comes back on the second.
        assertEquals(17, cards.lessonChoices.stream().mapToInt(lesson -> lesson.lessonId).distinct().count());
    }

    @Test
    public void imageFlashCards_lessonListLoadsTheNextPageOnce() throws Exception {
        int lessonId = lesson(context, 1, 1);
        // One lesson with words plus 16 empty ones gives 17 lessons, again 15 plus 2.
        for (int i = 0; i < 16; i++) lesson(context, 0, 0);
        ImageFlashCardActivity cards = open(ImageFlashCardActivity.class, lessonId).get();
        // Typing a name starts the lesson search.
        cards.lessonNameEdit.setText("lesson");
        assertEquals(15, cards.lessons.size());

        // the list stays at the bottom (the footer row counted) while the next page is pending
        ScrollPaginationListener scroll = new ScrollPaginationListener(cards, 1);
        // The first call at 15 of 15 asks for the next page and adds a footer row; the later calls
        // see 16 of 16 because the footer is counted, and must not ask again.
        scroll.onScroll(cards.lessonList, 0, 15, 15);
        scroll.onScroll(cards.lessonList, 0, 16, 16);
        scroll.onScroll(cards.lessonList, 0, 16, 16);
        assertEquals(1, cards.lessonList.getFooterViewsCount());
        // 200 ms lets the pending page load.
        idle(200);
        assertEquals(17, cards.lessons.size());
        // Once the page has arrived the footer row is removed.
        assertEquals(0, cards.lessonList.getFooterViewsCount());
    }

    @Test
    public void lessonCards_anotherLessonPicked_staysOnRotation() throws Exception {
        int opened = lesson(context, 3, 3);
        int picked = lesson(context, 2, 2);
        ActivityController<FlashCardActivity> controller = open(FlashCardActivity.class, opened);
        FlashCardActivity cards = controller.get();
        // Clicks the row of the picked lesson, wherever the list placed it.
        for (int i = 0; i < cards.lessonChoices.size(); i++) {
            if (cards.lessonChoices.get(i).lessonId == picked) cards.historyList.performItemClick(null, i, i);
        }
        ((SwipeCallbacks) shadowOf(cards.detailLayout).getOnTouchListener()).onSwipeLeft();

        // Recreating the activity is how a rotation is made here.
        cards = controller.recreate().get();
        // After rotation the screen keeps the picked lesson, its two words and the card swiped to.
        assertEquals(picked, cards.currentType);
        assertEquals(2, cards.words.size());
        assertEquals("t1", cards.wordText.getText().toString());
        assertEquals(new TranslatorDatabase(context).getLesson(picked).title, cards.lessonNameText.getText().toString());
    }

    @Test
    public void imageFlashCards_openAtTheChosenWord_andKeepTheCardOnRotation() throws Exception {
        int lessonId = lesson(context, 3, 3);
        int picked = lesson(context, 4, 4);
        // The WORD extra makes the screen open at t1 instead of the first card.
        Intent intent = new Intent(context, ImageFlashCardActivity.class).putExtra("LESSON_ID", lessonId).putExtra("WORD", "t1");
        ActivityController<ImageFlashCardActivity> controller = Robolectric.buildActivity(ImageFlashCardActivity.class, intent).setup();
        assertEquals("t1", controller.get().wordText.getText().toString());
        ((SwipeCallbacks) shadowOf(controller.get().flashcardDetailLayout).getOnTouchListener()).onSwipeLeft();
        assertEquals("t2", controller.get().wordText.getText().toString());

        ImageFlashCardActivity again = controller.recreate().get();
        assertEquals("t2", again.wordText.getText().toString());
        // The card index survives rotation: t2 is index 2 of t0, t1, t2.
        assertEquals(2, again.currentIndex);

        // a lesson picked in the list stays with its card
        for (int i = 0; i < again.lessons.size(); i++) {
            // Picks the second lesson from the list, found by its id.
            if (((Lesson) again.lessons.get(i)).lessonId == picked) again.lessonList.performItemClick(again.lessonList, i, i);
        }
        // Three swipes move on through the picked lesson; the card reached, t3, and the lesson
        // survive the next rotation.
        for (int i = 0; i < 3; i++) {
            ((SwipeCallbacks) shadowOf(again.flashcardDetailLayout).getOnTouchListener()).onSwipeLeft();
        }
        again = controller.recreate().get();
        assertEquals("t3", again.wordText.getText().toString());
        assertEquals(picked, (int) again.currentLesson.lessonId);
    }
}
