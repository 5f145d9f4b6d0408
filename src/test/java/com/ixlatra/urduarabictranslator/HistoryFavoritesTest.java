/*
 * Tests the history and favorites screens against rows written to the real TranslatorDatabase.
 * Rows of type 1 appear in HistoryActivity and rows of type 2 in FavoriteActivity. Each test
 * inserts rows with addRows, sets up the activity, clicks rows, icons, dialogs or the undo bar,
 * and then checks both the activity's list and counter and the database counts. The helpers drain
 * the main looper and lay RecyclerViews out at a fixed size, so that view holders exist to be
 * clicked.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixlatra.urduarabictranslator.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import app.database.HistoryEntry;
import app.database.TranslatorDatabase;
import app.dialog.HistoryTypeDialog;
import app.listeners.HistoryViewHolder;
import tts.TtsManager;

/** Issue 9, H1-H7: the history and favorites screens over rows in the real database. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFavoritesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TranslatorDatabase db = new TranslatorDatabase(context);

    /** Adds rows of the given type, each a minute after the one before (so the last one is the newest). */
    private void addRows(int type, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            // Row i is stamped i minutes after a fixed base, so with 20 rows "word19" is the
            // newest. The translation is the text plus "-ar" and the pronunciation is the text
            // plus "-p", for Urdu to Arabic.
            db.insertHistoryItem(type, 1_700_000_000_000L + 60_000L * i, texts[i], texts[i] + "-ar", texts[i] + "-p", "ur", "ar");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out (as a frame would) and returns the row at the position. */
    private static HistoryViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // layout runs first.
        layout(list);
        return (HistoryViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void layout(View view) {
        idle();
        // An exact size of 480 by 800 gives the list room to bind its rows without a real window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static String first(ArrayList<HistoryEntry> list) {
        return list.get(0).inputText;
    }

    @Test
    public void listShowsNewestFirstWithTotalAndLoadsNextPageOnScroll() {
        String[] texts = new String[20];
        for (int i = 0; i < 20; i++) texts[i] = "word" + i;
        addRows(1, texts);
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);

        // The first page holds 15 of the 20 rows, and the counter shows the total.
        assertEquals(15, activity.historyList.size());
        assertEquals("word19", first(activity.historyList));
        assertEquals("20", activity.counterText.getText().toString());

        // a row deleted from the first page: the next page still starts right after the rows shown
        row(activity.historyRecycler, 0).deleteIcon.performClick();
        activity.historyRecycler.scrollToPosition(13);
        layout(activity.historyRecycler);
        // past the undo bar's time too, so no bar of this test is left for the next one to wait behind
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(19, activity.historyList.size());
        assertEquals("word18", first(activity.historyList));
        assertEquals("word0", activity.historyList.get(18).inputText);
        assertEquals("19", activity.counterText.getText().toString());
    }

    @Test
    public void searchAndEachSortOrderChangeTheList() {
        addRows(2, "banana", "apple", "cherry");
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        assertEquals("cherry", first(activity.historyList));

        // Only "banana" contains "an", so the list and the counter drop to one row.
        activity.searchView.setQuery("an", false);
        assertEquals(1, activity.historyList.size());
        assertEquals("banana", first(activity.historyList));
        assertEquals("1", activity.counterText.getText().toString());
        activity.searchView.setQuery("", false);

        Spinner sort = activity.findViewById(R.id.spinner_sort_by);
        // The expected first rows are indexed by option. Walking from 3 down to 0 gives cherry,
        // apple, banana and cherry, so each selection must change the first row.
        String[] expected = {"cherry", "banana", "apple", "cherry"};
        for (int option = 3; option >= 0; option--) {
            // The listener is called directly, which skips the spinner's own selection handling.
            sort.getOnItemSelectedListener().onItemSelected(sort, null, option, option);
            assertEquals("sort option " + option, expected[option], first(activity.historyList));
        }
    }

    @Test
    public void deleteWithUndoAndClearAllOnlyTouchTheirOwnType() {
        addRows(2, "one", "two");
        addRows(1, "kept");
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);

        // Deleting the newest favorite, "two", leaves one row of type 2 and shows an undo bar.
        row(activity.favoriteRecycler, 0).deleteIcon.performClick();
        idle();
        assertEquals(1, db.countHistoryOfType2("", "created_date", "DESC"));
        assertEquals("1", activity.counterText.getText().toString());

        SnackbarContentLayout bar = findSnackbar(activity.getWindow().getDecorView());
        assertNotNull(bar);
        // Undo must bring the row back whole, including its pronunciation, and must raise the
        // counter again.
        bar.getActionView().performClick();
        assertEquals(2, db.countHistoryOfType2("", "created_date", "DESC"));
        assertEquals("two", first(activity.historyList));
        assertEquals("two-p", db.searchHistoryOfType2("two", "created_date", "DESC", 0).get(0).pronunciation);
        assertEquals("2", activity.counterText.getText().toString());

        // Clear all takes effect only after the confirmation dialog's positive button, and it must
        // leave the type-1 row in place.
        activity.deleteIcon.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.countHistoryOfType2("", "created_date", "DESC"));
        assertTrue(activity.historyList.isEmpty());
        assertEquals("0", activity.counterText.getText().toString());
        assertEquals(1, db.countHistoryOfType1("", "created_date", "DESC"));
    }

    /**
     * Walks the view tree depth first and returns the first snackbar content found, or null.
     */
    private static SnackbarContentLayout findSnackbar(View view) {
        if (view instanceof SnackbarContentLayout) return (SnackbarContentLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SnackbarContentLayout found = findSnackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void moveSearchesTheLessonsAndPutsTheEntryIntoTheChosenOne() throws InterruptedException {
        db.insertLesson("Fruits");
        int target = db.insertLesson("Animals").lessonId;
        addRows(1, "cat", "dog");
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);

        row(activity.historyRecycler, 0).moveToFolderIcon.performClick();
        HistoryTypeDialog dialog = (HistoryTypeDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_search)).setText("anim");
        RecyclerView lessons = dialog.findViewById(R.id.rv_items);
        // The loop waits up to 100 rounds of idling and a 20 ms sleep until the filtered list
        // holds exactly one lesson.
        for (int i = 0; i < 100 && lessons.getAdapter().getItemCount() != 1; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, lessons.getAdapter().getItemCount());
        layout(lessons);
        // Clicking the lesson moves history row 0, "dog", which is the newest row, into it.
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The new word carries the history row's text, translation, languages and pronunciation.
        ArrayList<Word> words = db.getWordsInLesson(target);
        assertEquals(1, words.size());
        Word word = words.get(0);
        assertEquals("dog", word.term);
        assertEquals("dog-ar", word.definition);
        assertEquals("ur", word.fromLanguage);
        assertEquals("ar", word.toLanguage);
        assertEquals("dog-p", word.pronunciation);
        // A moved entry leaves the history, so one row remains in the database, the list and the
        // counter.
        assertEquals(1, db.countHistoryOfType1("", "created_date", "DESC"));
        assertEquals(1, activity.historyList.size());
        assertEquals("1", activity.counterText.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moveWithNoLessonsOffersTheLessonsScreen() {
        addRows(1, "cat");
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);

        row(activity.historyRecycler, 0).moveToFolderIcon.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.do_not_have_lesson),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button of the no-lessons dialog opens the lessons screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(YourLessonsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a lesson made meanwhile is offered when the screen comes back
        db.insertLesson("Animals");
        row(activity.historyRecycler, 0).moveToFolderIcon.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HistoryTypeDialog);
    }

    @Test
    public void speakIconSpeaksTheInputText() {
        addRows(1, "salaam");
        // The engines are initialized and Urdu is marked available before the activity starts, so
        // that the speak icon has an engine to use.
        TtsManager.getInstance().initialize(context, null, null, null, null);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ur"));
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);

        row(activity.historyRecycler, 0).speakIcon.performClick();
        TextToSpeech tts = TtsManager.getFirstTts();
        assertEquals("salaam", shadowOf(tts).getLastSpokenText());
    }
}
