/*
 * Covers the lesson list, the lesson hub and the package screen under Robolectric. With the
 * package URL preference empty, YourLessonsActivity installs three sample lessons;
 * lessonsWithSamples waits for that by shutting down the activity's executor and polling until
 * three lessons are listed. Package tests start a local HTTP server, store its URL in the
 * remote_package_url preference, and check downloaded lessons and their picture files through
 * TranslatorDatabase and filesDir. Failure tests stop the server either before the screen opens or
 * before the download, and expect the no-connection toast.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.adapters.LessonViewHolder;
import app.database.TranslatorDatabase;
import app.listeners.LessonLoader;
import app.listeners.ScrollPaginationListener;
import stubserver.PackageServer;

/** Issue 11 (L4-L6) and the lesson list and hub of issue 10 (L1-L3). */
@RunWith(RobolectricTestRunner.class)
public class LessonPackagesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened with the test instance, and JUnit makes a new instance for each test.
     */
    private final TranslatorDatabase db = new TranslatorDatabase(context);

    private void packageUrl(String url) {
        // commit() writes synchronously, so the URL is stored before the activity reads it.
        context.getSharedPreferences(context.getString(R.string.preference_translator_key), Context.MODE_PRIVATE).edit()
                .putString("remote_package_url", url).commit();
    }

    /** Runs the main looper until the condition holds (background work posts its results to it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idle plus a 50 ms sleep, about ten seconds, before the final
        // assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean fileExists(String name) {
        // A null name gives false, so a lesson or word without a picture fails the checks that use
        // this.
        return name != null && new File(RuntimeEnvironment.getApplication().getFilesDir(), name).exists();
    }

    /** Lays the list out (as a frame would) and returns the row at the position. */
    private static LessonViewHolder row(RecyclerView list, int position) {
        // Runs pending adapter updates before laying out.
        shadowOf(Looper.getMainLooper()).idle();
        // Measures and lays out at 480 by 800 pixels so the RecyclerView binds rows;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (LessonViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private YourLessonsActivity lessonsWithSamples() throws InterruptedException {
        // An empty URL is what these tests use to get the built-in samples.
        packageUrl("");
        YourLessonsActivity activity = Robolectric.setupActivity(YourLessonsActivity.class);
        // shutdown() accepts no new tasks, and awaitTermination waits up to 20 seconds for the
        // loading already queued.
        activity.executor.shutdown();
        assertTrue(activity.executor.awaitTermination(20, TimeUnit.SECONDS));
        // The list is filled on the main thread, so it is polled after the background work ends.
        waitFor(() -> activity.lessons.size() == 3);
        return activity;
    }

    @Test
    public void samplesInstallOnceWithTheirPictures() throws InterruptedException {
        YourLessonsActivity activity = lessonsWithSamples();

        assertEquals(3, db.getLessons().size());
        // The flag is checked after installing, in the preferences object held as settings.first.
        assertTrue(((SharedPreferences) activity.settings.first).getBoolean("INSTALL_SAMPLE_DATA", false));
        for (Lesson lesson : db.getLessons()) {
            assertTrue(lesson.title, fileExists(lesson.iconName));
            ArrayList<Word> words = db.getWordsInLesson(lesson.lessonId);
            assertEquals(3, words.size());
            for (Word word : words) assertTrue(word.term, fileExists(word.imageName));
        }
        assertEquals(View.VISIBLE, activity.lessonList.getVisibility());

        // Running the loader again must not install the samples a second time.
        new LessonLoader(activity, 1).run();
        assertEquals(3, db.getLessons().size());
        // Three lessons of three words make 9, so any duplicate words would show up here.
        assertEquals(9, db.getLessons().stream().mapToInt(l -> db.countWordsInLesson(l.lessonId)).sum());
    }

    @Test
    public void listSearchesAndOpensTheHub() throws InterruptedException {
        YourLessonsActivity activity = lessonsWithSamples();

        // Passing false filters as if typed without submitting; "Fam" matches one sample.
        activity.searchView.setQuery("Fam", false);
        assertEquals(1, activity.lessons.size());
        assertEquals("Family", ((Lesson) activity.lessons.get(0)).title);

        // Row 0 is the one filtered result.
        row(activity.lessonList, 0).itemLayout.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), open.getComponent().getClassName());

        LessonDetailActivity hub = Robolectric.buildActivity(LessonDetailActivity.class, open).setup().get();
        assertEquals("Family", hub.lessonNameView.getText().toString());
        // The description is the string resource formatted with the word count, 3.
        assertEquals(String.format(context.getString(R.string.learning_title_definition), 3), hub.lessonDescView.getText().toString());
        assertEquals(View.VISIBLE, hub.learningLayout.getVisibility());
        assertEquals(View.VISIBLE, hub.flashcardLayout.getVisibility());
    }

    @Test
    public void longPressSelectsLessonsAndDeleteRemovesThemWithTheirPictures() throws InterruptedException {
        YourLessonsActivity activity = lessonsWithSamples();
        RecyclerView list = activity.lessonList;
        Lesson first = (Lesson) activity.lessons.get(0);
        Lesson second = (Lesson) activity.lessons.get(1);
        // The words are read before the delete because their rows are gone afterwards.
        ArrayList<Word> words = db.getWordsInLesson(first.lessonId);

        // A long press starts selection mode with the first lesson selected.
        row(list, 0).itemLayout.performLongClick();
        // In selection mode a plain click adds a lesson instead of opening it.
        row(list, 1).itemLayout.performClick();
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        assertEquals(2, activity.lessonAdapter.getSelectedLessons().size());

        activity.deleteButtonBar.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Two of the three lessons are deleted, leaving one.
        assertEquals(1, db.getLessons().size());
        assertEquals(1, activity.lessons.size());
        // The selection bar hides once the selection is gone.
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        assertTrue(db.getWordsInLesson(second.lessonId).isEmpty());
        // The deleted lessons' picture files are removed along with their rows.
        assertFalse(fileExists(first.iconName));
        for (Word word : words) assertFalse(fileExists(word.imageName));
    }

    @Test
    public void packagesScreenListsTheServersPackagesAndDownloadsOne() throws Exception {
        HttpServer server = PackageServer.start(0);
        try {
            packageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/packages.json");
            YourPackagesActivity activity = Robolectric.setupActivity(YourPackagesActivity.class);
            // The server lists two packages; the pager gets its adapter when the list arrives.
            waitFor(() -> activity.packagesPager.getAdapter() != null && activity.packagesPager.getAdapter().getItemCount() == 2);

            activity.downloadButtonBar.performClick();
            // The button is disabled while a download runs and enabled again when it ends.
            assertFalse(activity.downloadButtonBar.isEnabled());
            waitFor(() -> activity.downloadButtonBar.isEnabled());

            // The download installs the package as a lesson named Animals.
            Lesson lesson = db.getLessonByName("Animals");
            assertTrue(fileExists(lesson.iconName));
            ArrayList<Word> words = db.getWordsInLesson(lesson.lessonId);
            assertEquals(3, words.size());
            for (Word word : words) assertTrue(word.term, fileExists(word.imageName));
            assertEquals(View.GONE, activity.progressBar.getVisibility());
        } finally {
            // Stopped in finally so a failing assert does not leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void packagesScreenWithTheServerDownShowsTheMessage() throws Exception {
        HttpServer server = PackageServer.start(0);
        // The port is read before stopping, giving a URL with nothing listening on it.
        int port = server.getAddress().getPort();
        server.stop(0);
        packageUrl("http://127.0.0.1:" + port + "/packages.json");
        YourPackagesActivity activity = Robolectric.setupActivity(YourPackagesActivity.class);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        // No pages are kept when the list cannot be fetched.
        assertTrue(activity.pageList.isEmpty());
    }

    @Test
    public void hubLessonListLoadsTheNextPageOnce() throws Exception {
        int lessonId = TestLessons.lesson(context, 1, 1);
        // Sixteen more lessons make seventeen that the query below can match.
        for (int i = 0; i < 16; i++) TestLessons.lesson(context, 0, 0);
        LessonDetailActivity hub = TestLessons.start(LessonDetailActivity.class, lessonId);
        hub.searchView.setQuery("lesson", false);
        // The first page holds 15 lessons.
        assertEquals(15, hub.lessons.size());

        // the list stays at the bottom (the footer row counted) while the next page is pending
        ScrollPaginationListener scroll = new ScrollPaginationListener(hub, 2);
        scroll.onScroll(hub.lessonListView, 0, 15, 15);
        scroll.onScroll(hub.lessonListView, 0, 16, 16);
        scroll.onScroll(hub.lessonListView, 0, 16, 16);
        // A single footer shows the page was requested once.
        assertEquals(1, hub.lessonListView.getFooterViewsCount());
        TestLessons.idle(200);
        // The second page adds the remaining 2 lessons, and the footer is removed.
        assertEquals(17, hub.lessons.size());
        assertEquals(0, hub.lessonListView.getFooterViewsCount());
    }

    @Test
    public void packageDownloadWithTheServerGoneShowsTheMessage() throws Exception {
        HttpServer server = PackageServer.start(0);
        packageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/packages.json");
        YourPackagesActivity activity = Robolectric.setupActivity(YourPackagesActivity.class);
        // The list is fetched first, so the failure comes from the download itself.
        waitFor(() -> activity.packagesPager.getAdapter() != null && activity.packagesPager.getAdapter().getItemCount() == 2);
        // Stopping the server after listing makes the download's requests fail.
        server.stop(0);

        activity.downloadButtonBar.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        // The button is enabled again after the failure, ready for another try.
        assertTrue(activity.downloadButtonBar.isEnabled());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
