/*
 * Drives the add and update lesson editors, the picture chooser and the definition suggestions
 * under Robolectric, against local HTTP servers started before each test. servers() writes those
 * servers' addresses into the app's shared preferences and opens a TranslatorDatabase. Tests seed
 * lessons through that database, act on the screens by clicking views and setting their public
 * fields, then check the results in the database, in files under filesDir and in the intents the
 * activities started. Work that ends on background threads is awaited with waitFor, which idles
 * the main looper between polls, so posted results reach the views before each check.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;
import com.ixlatra.urduarabictranslator.view.DefinitionItemView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.database.TranslatorDatabase;
import app.util.AppUtils;
import stubserver.ImageSearchServer;
import stubserver.TranslationServer;

/** Issue 10, L7-L14: the lesson editors, the image chooser and definition suggestions, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LessonEditorTest {

    /**
     * The Robolectric application, which the activities under test also use, so the preferences,
     * files and database seen here are theirs.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both servers are started in servers() and stopped in stop() for each test, so no test sees
     * another's routes or held requests.
     */
    private HttpServer images;
    private HttpServer translations;
    /**
     * Used both to seed lessons before a screen opens and to verify what a screen saved.
     */
    private TranslatorDatabase db;

    /** The editors' two language spinners set each other: let setSelection notify as on a device (only on change). */
    @BeforeClass
    public static void realSpinners() {
        // Set once before any test in the class runs, so every editor built here gets the spinner
        // behaviour described above.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        // Cleared after the class so later test classes in the same JVM go back to the default
        // spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void servers() throws Exception {
        // The real ports are read back through getAddress() below, so the preferences follow
        // whichever port each server ended up on.
        images = ImageSearchServer.start(0);
        translations = TranslationServer.start(0);
        // commit() writes synchronously, so both URLs are stored before any activity built in the
        // test reads them.
        context.getSharedPreferences(context.getString(R.string.preference_translator_key), Context.MODE_PRIVATE).edit()
                .putString("image_search_url", "http://127.0.0.1:" + images.getAddress().getPort())
                .putString("translate_server_url", "http://127.0.0.1:" + translations.getAddress().getPort())
                .commit();
        db = new TranslatorDatabase(context);
    }

    @After
    public void stop() {
        // A delay of 0 stops each server without waiting for exchanges still in progress.
        images.stop(0);
        translations.stop(0);
    }

    /** Runs the main looper until the condition holds (background tasks and Glide post their results to it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idle plus a 50 ms sleep, about ten seconds; the idle runs posted
        // results and the sleep gives background threads time to finish before the next check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Casts element i of an editor's row list; the tests index rows in the order they were added
     * or loaded.
     */
    private static DefinitionItemView row(ArrayList views, int i) {
        return (DefinitionItemView) views.get(i);
    }

    /**
     * The varargs are read as term, definition pairs; an odd count makes words[i + 1] throw. Each
     * pair is saved Urdu to Arabic with 1L + i as the long argument, so ("Food", a, b, c, d)
     * stores two words with 1 and 3.
     */
    private Lesson lesson(String name, String... words) {
        Lesson lesson = db.insertLesson(name);
        for (int i = 0; i < words.length; i += 2) {
            db.saveWord(lesson.lessonId, 0, words[i], words[i + 1], "ur", "ar", 1L + i, "", "");
        }
        return lesson;
    }

    /**
     * which is a DialogInterface button constant; the latest dialog has to be an androidx
     * AlertDialog for the cast to hold, and the idle runs what the click posted.
     */
    private static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createLessonWithThreeWordsAndAPictureFromTheChooser() throws Exception {
        AddLessonActivity activity = Robolectric.buildActivity(AddLessonActivity.class).setup().get();
        String[][] words = {{"سیب", "تفاح"}, {"کتاب", "كتاب"}, {"سورج", "شمس"}};
        for (String[] word : words) {
            // Each click appends one empty row, so the row just added is the last in
            // definitionViews.
            activity.findViewById(R.id.fab_add_definition).performClick();
            DefinitionItemView view = row(activity.definitionViews, activity.definitionViews.size() - 1);
            view.edtWord.setText(word[0]);
            view.edtDefinition.setText(word[1]);
        }
        // L13: each typed term gets the stand-in's first picture for it, saved under filesDir
        waitFor(() -> {
            // Returns false as soon as any row still lacks an image name, so the wait ends once
            // all three terms have their automatic pictures.
            for (Object v : activity.definitionViews) {
                if (((DefinitionItemView) v).getSelectedItem().imageName == null) return false;
            }
            return true;
        });
        DefinitionItemView first = row(activity.definitionViews, 0);
        // Kept so the wait further down can tell when the chosen picture has replaced the
        // automatic one.
        String autoPicture = first.getSelectedItem().imageName;

        // L12: the picture button opens the chooser with the term; it shows the stand-in's pictures
        first.findViewById(R.id.search_image).performClick();
        // Robolectric does not start the chooser itself; its intent is taken from the editor and
        // the chooser is built from it directly.
        Intent chooserIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("سیب", chooserIntent.getStringExtra("INPUT_TEXT"));
        GoogleImageChooserActivity chooser =
                Robolectric.buildActivity(GoogleImageChooserActivity.class, chooserIntent).setup().get();
        // The first thumbnail's drawable arrives asynchronously, so the check waits for it instead
        // of reading it right away.
        waitFor(() -> chooser.imageViews[0].getDrawable() != null);
        // Index 7 is the eighth card, so a visible card there shows at least eight results were
        // laid out.
        assertEquals(View.VISIBLE, chooser.cardViews[7].getVisibility());
        assertTrue(chooser.imageUrls.get(0).endsWith("/images/apple.jpg"));
        // Clicking a thumbnail picks it and finishes the chooser with a result intent.
        chooser.imageViews[0].performClick();
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        // The result is handed back to the editor as the system would deliver it, under the
        // original request intent.
        shadowOf(activity).receiveResult(chooserIntent, Activity.RESULT_OK, result);
        // The picture is downloaded and saved again in the background, so the new name appears
        // later.
        waitFor(() -> !autoPicture.equals(first.getSelectedItem().imageName));

        activity.lessonNameInput.setText("Fruits");
        // Saving builds the lesson from the name field and every row's selected item.
        activity.findViewById(R.id.img_save).performClick();

        Lesson lesson = db.getLessonByName("Fruits");
        assertNotNull(lesson);
        ArrayList<Word> saved = db.getWordsInLesson(lesson.lessonId);
        assertEquals(3, saved.size());
        Word apple = db.getWordByText(lesson.lessonId, "سیب");
        assertEquals("تفاح", apple.definition);
        // The stored word keeps the chooser's picture, not the automatic one.
        assertEquals(first.getSelectedItem().imageName, apple.imageName);
        // A length above zero shows the picture bytes were written, not only the name recorded.
        assertTrue(new File(context.getFilesDir(), apple.imageName).length() > 0);
        // After a successful save the editor moves on to the lesson list.
        assertEquals(YourLessonsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyLessonNameSavesNothing() {
        AddLessonActivity activity = Robolectric.buildActivity(AddLessonActivity.class).setup().get();
        activity.findViewById(R.id.fab_add_definition).performClick();
        // setWord and setDefinition fill the row without typing into the fields.
        row(activity.definitionViews, 0).setWord("پانی");
        row(activity.definitionViews, 0).setDefinition("ماء");
        // A name of spaces alone counts as empty.
        activity.lessonNameInput.setText("   ");
        // ll_save is a second save control; it should refuse the same way as img_save.
        activity.findViewById(R.id.ll_save).performClick();
        assertTrue(db.getLessons().isEmpty());
        // Focus goes back to the name field so the user can type one.
        assertTrue(activity.lessonNameInput.hasFocus());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editNameAndWordAndMoveAWordToAnotherLesson() throws Exception {
        Lesson food = lesson("Food", "روٹی", "خبز", "دودھ", "حليب");
        Lesson other = lesson("Other");
        // The extra is sent as an int, so the Integer id is unboxed and narrowed.
        Intent intent = new Intent(context, UpdateLessonActivity.class).putExtra("LESSON_ID", (int) food.lessonId);
        UpdateLessonActivity activity = Robolectric.buildActivity(UpdateLessonActivity.class, intent).setup().get();
        if (activity.iconSearchTask != null) activity.iconSearchTask.get(); // no icon search fails while the screen opens
        // One row per stored word, in the order seeded above.
        assertEquals(2, activity.definitionViews.size());

        // L11: move "milk" into the other lesson through the lesson picker
        DefinitionItemView milk = row(activity.definitionViews, 1);
        // The move button opens the lesson picker dialog.
        milk.findViewById(R.id.iv_move_definition).performClick();
        assertTrue(activity.selectLessonDialog.isShowing());
        // The picker's order is not assumed, so the target row is found by title.
        int position = -1;
        for (int i = 0; i < activity.lessons.size(); i++) {
            if ("Other".equals(((Lesson) activity.lessons.get(i)).title)) position = i;
        }
        ListView list = activity.lessonListView;
        // A null view is passed; the position is given as both position and id.
        list.performItemClick(null, position, position);
        // The moved word leaves the editor at once, before any save.
        assertEquals(1, activity.definitionViews.size());
        // It is stored under the other lesson with its definition unchanged.
        assertEquals("حليب", db.getWordByText(other.lessonId, "دودھ").definition);

        // L8: rename the lesson and change a definition
        activity.lessonNameEdt.setText("Meals");
        // After the move, row 0 is the one word left.
        row(activity.definitionViews, 0).edtDefinition.setText("خبز عربي");
        activity.findViewById(R.id.img_save).performClick();
        assertEquals("Meals", db.getLesson(food.lessonId).title);
        ArrayList<Word> words = db.getWordsInLesson(food.lessonId);
        assertEquals(1, words.size());
        assertEquals("خبز عربي", words.get(0).definition);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), next.getComponent().getClassName());
        // The hub opened after saving is for the same lesson.
        assertEquals(food.lessonId.intValue(), next.getIntExtra("LESSON_ID", 0));
    }

    @Test
    public void deleteAWordThenTheLessonWithTheirPictureFiles() throws Exception {
        // The lesson's icon name and each word's image name point at files created below.
        Lesson lesson = db.insertLessonWithIcon("Sky", "icon-file");
        db.saveWord(lesson.lessonId, 0, "سورج", "شمس", "ur", "ar", 1L, "", "sun-file");
        db.saveWord(lesson.lessonId, 0, "چاند", "قمر", "ur", "ar", 2L, "", "moon-file");
        for (String name : new String[]{"icon-file", "sun-file", "moon-file"}) {
            // Each file holds one byte, so the exists() checks below test real files.
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
                out.write(1);
            }
        }
        Intent intent = new Intent(context, UpdateLessonActivity.class).putExtra("LESSON_ID", (int) lesson.lessonId);
        UpdateLessonActivity activity = Robolectric.buildActivity(UpdateLessonActivity.class, intent).setup().get();

        // L10: a saved word asks first, then goes with its picture
        row(activity.definitionViews, 0).findViewById(R.id.iv_delete_definition).performClick();
        // A saved word is removed only after the confirmation's positive button.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, db.getWordsInLesson(lesson.lessonId).size());
        assertFalse(new File(context.getFilesDir(), "sun-file").exists());
        // The editor drops the row as well as the database entry.
        assertEquals(1, activity.definitionViews.size());

        // L9: the lesson, its words and all their pictures
        activity.findViewById(R.id.img_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(db.getLesson(lesson.lessonId));
        // The lesson's remaining word goes with it.
        assertTrue(db.getWordsInLesson(lesson.lessonId).isEmpty());
        assertFalse(new File(context.getFilesDir(), "icon-file").exists());
        // moon-file belonged to the word still in the lesson, so its removal shows word pictures
        // go with the lesson.
        assertFalse(new File(context.getFilesDir(), "moon-file").exists());
        // With the lesson gone, the editor returns to the lesson list.
        assertEquals(YourLessonsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void definitionSuggestionsComeFromTheTranslationServiceAndFillTheDefinition() throws Exception {
        AddLessonActivity activity = Robolectric.buildActivity(AddLessonActivity.class).setup().get();
        activity.findViewById(R.id.fab_add_definition).performClick();
        DefinitionItemView view = row(activity.definitionViews, 0);
        // The word is set first so the lookup started by the focus change has a term to translate.
        view.setWord("دوست");
        // Focusing the definition field starts the suggestion lookup against the translation
        // server.
        view.edtDefinition.requestFocus();
        // Suggestions arrive in the background; the list shows once they are posted to the main
        // thread.
        waitFor(() -> view.suggestList.getVisibility() == View.VISIBLE);
        // The adapter keeps the server's order.
        assertEquals("صديق", view.suggestList.getAdapter().getItem(0));
        assertEquals("رفيق", view.suggestList.getAdapter().getItem(1));
        // Picking index 1 chooses the second suggestion.
        view.suggestList.performItemClick(null, 1, 1);
        assertEquals("رفيق", view.getSelectedItem().definition);
        assertEquals("رفيق", view.edtDefinition.getText().toString());
        // The list hides once a suggestion is taken.
        assertEquals(View.GONE, view.suggestList.getVisibility());
    }

    @Test
    public void imageChooserWithoutNetworkShowsTheMessage() {
        // A null active network makes the chooser see no connection.
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, GoogleImageChooserActivity.class).putExtra("INPUT_TEXT", "سیب");
        GoogleImageChooserActivity chooser = Robolectric.buildActivity(GoogleImageChooserActivity.class, intent).setup().get();
        // The message shows without waiting, so it is decided when the screen sets up.
        assertEquals(View.VISIBLE, chooser.noInternetLayout.getVisibility());
        assertEquals(View.GONE, chooser.progressBar.getVisibility());
    }

    @Test
    public void ocrDataInTwoFilesQueuesTheSecondWhenTheFirstIsDone() throws Exception {
        Lesson lesson = lesson("Books", "کتاب", "كتاب");
        Intent intent = new Intent(context, UpdateLessonActivity.class).putExtra("LESSON_ID", (int) lesson.lessonId);
        UpdateLessonActivity activity = Robolectric.buildActivity(UpdateLessonActivity.class, intent).setup().get();
        // a language whose OCR data comes in two files
        activity.tessdataUris[0] = "http://127.0.0.1/urd.part1,http://127.0.0.1/urd.traineddata";
        activity.tessdataFiles[0] = "urd.part1,urd.traineddata";
        // Starting text capture with data missing asks whether to download it.
        activity.onCaptureText(row(activity.definitionViews, 0), 1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the system reports the first file downloaded before the first poll
        File downloaded = File.createTempFile("download", ".part");
        new FileOutputStream(downloaded).close();
        android.app.DownloadManager manager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadIds[0] holds the id of the first request the activity queued.
        android.app.DownloadManager.Request first = shadowOf(manager).getRequest(activity.downloadIds[0]);
        first.setDestinationUri(android.net.Uri.fromFile(downloaded));
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest system = org.robolectric.shadow.api.Shadow.extract(first);
        // Marking that request successful lets the activity's polling find the first file done.
        system.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);

        // A nonzero second id shows the activity queued the next file once the first finished.
        waitFor(() -> activity.downloadIds[1] != 0);
        // The second request is for the second URL in the list.
        assertEquals("http://127.0.0.1/urd.traineddata", shadowOf(shadowOf(manager).getRequest(activity.downloadIds[1])).getUri().toString());
    }

    /** The saved state written to a parcel and read back, as after the process was killed. */
    private static Bundle parcelled(Bundle state) {
        // Writing the bundle out and reading it back keeps only what was put into the state.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The read has to start from the beginning of what was written.
        parcel.setDataPosition(0);
        // Word's class loader lets the app's own parcelable classes be rebuilt from the bundle.
        Bundle read = parcel.readBundle(Word.class.getClassLoader());
        // The parcel goes back to the pool once the bundle has been read.
        parcel.recycle();
        return read;
    }

    @Test
    public void editorsComeBackAfterTheProcessWasKilledWhileTheCameraWasOpen() throws Exception {
        ActivityController<AddLessonActivity> add = Robolectric.buildActivity(AddLessonActivity.class).setup();
        add.get().findViewById(R.id.fab_add_definition).performClick();
        // The row has a word but no definition yet.
        row(add.get().definitionViews, 0).setWord("پانی"); // the definition is to come from the photo
        // The target row is set directly, as the capture flow would before opening the camera.
        add.get().ocrTargetView = row(add.get().definitionViews, 0);
        add.get().launchCamera();
        // The photo URI handed to the camera is kept to compare with what the restored screen
        // forwards.
        Uri addPhoto = shadowOf(add.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle addState = new Bundle();
        // The state is saved while the camera activity is still open.
        add.saveInstanceState(addState);
        // A new activity is built from the parcelled state, as after a process restart.
        AddLessonActivity addAgain = Robolectric.buildActivity(AddLessonActivity.class).setup(parcelled(addState)).get();
        // The row and its word are rebuilt from the state.
        assertEquals("پانی", row(addAgain.definitionViews, 0).getSelectedItem().term);
        // The result comes with null data, so the restored activity must take the photo URI from
        // its saved state.
        addAgain.onActivityResult(1888, Activity.RESULT_OK, null);
        // The same URI is passed on to the next screen.
        assertEquals(addPhoto, shadowOf(addAgain).getNextStartedActivity().getParcelableExtra("IMAGE_URI"));

        Intent intent = new Intent(context, UpdateLessonActivity.class)
                .putExtra("LESSON_ID", TestLessons.lesson(context, 2, 0));
        ActivityController<UpdateLessonActivity> update = Robolectric.buildActivity(UpdateLessonActivity.class, intent).setup();
        // Row 1 of the update editor is the capture target this time.
        update.get().ocrTargetView = row(update.get().definitionViews, 1);
        update.get().launchCameraCapture();
        Uri updatePhoto = shadowOf(update.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle updateState = new Bundle();
        update.saveInstanceState(updateState);
        UpdateLessonActivity updateAgain =
                Robolectric.buildActivity(UpdateLessonActivity.class, intent).setup(parcelled(updateState)).get();
        // The restored target is the same row, known by its term.
        assertEquals("t1", updateAgain.ocrTargetView.getSelectedItem().term);
        updateAgain.onActivityResult(1888, Activity.RESULT_OK, null);
        assertEquals(updatePhoto, shadowOf(updateAgain).getNextStartedActivity().getParcelableExtra("IMAGE_URI"));
    }

    /**
     * Both lessons here store Arabic terms with Urdu definitions, the opposite of the other tests.
     */
    @Test
    public void rotationKeepsTheChosenLanguagesAndEachRowsOwnWords() {
        Lesson lesson = db.insertLesson("Arabic first");
        db.saveWord(lesson.lessonId, 0, "شمس", "سورج", "ar", "ur", 1L, "", "");
        db.saveWord(lesson.lessonId, 0, "قمر", "چاند", "ar", "ur", 2L, "", "");
        Intent intent = new Intent(context, UpdateLessonActivity.class).putExtra("LESSON_ID", (int) lesson.lessonId);
        ActivityController<UpdateLessonActivity> update = Robolectric.buildActivity(UpdateLessonActivity.class, intent).setup();
        // recreate() runs the destroy and create cycle of a configuration change.
        update.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The term language comes from the stored words and survives the recreate.
        assertEquals("ar", update.get().termLanguage);
        assertEquals("ar", row(update.get().definitionViews, 1).getSelectedItem().fromLanguage);
        // Each row keeps its own text, not a neighbour's, after the views are rebuilt.
        assertEquals("شمس", row(update.get().definitionViews, 0).edtWord.getText().toString());
        assertEquals("شمس", row(update.get().definitionViews, 0).getSelectedItem().term);

        ActivityController<AddLessonActivity> add = Robolectric.buildActivity(AddLessonActivity.class).setup();
        add.get().findViewById(R.id.fab_add_definition).performClick();
        add.get().findViewById(R.id.fab_add_definition).performClick();
        row(add.get().definitionViews, 0).setWord("شمس");
        row(add.get().definitionViews, 1).setWord("قمر");
        // Choosing position 1 in the term spinner sets the editor's language to Arabic, which the
        // check after recreate() expects.
        add.get().termLanguageSpinner.setSelection(1);
        // The selection listener runs through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        add.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ar", add.get().fromLanguage);
        assertEquals("شمس", row(add.get().definitionViews, 0).getSelectedItem().term);
    }

    @Test
    public void imageSearchLeftForTheBackgroundShowsItsPicturesOnReturn() throws Exception {
        Intent intent = new Intent(context, GoogleImageChooserActivity.class)
                .putExtra("INPUT_TEXT", "سیب").putExtra("FROM_LANGUAGE", "ur");
        // the stand-in answers one request at a time: a held request keeps the search running while the user is away
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The handler blocks until release opens, then closes the exchange.
        images.createContext("/hold", exchange -> {
            entered.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        String hold = "http://127.0.0.1:" + images.getAddress().getPort() + "/hold";
        // Fetched on its own thread so the test can go on while the server is busy.
        new Thread(() -> AppUtils.fetchContent(hold)).start();
        // Waiting here makes sure the server is occupied before the chooser sends its search.
        entered.await();
        // The chooser's search has to wait behind the held request.
        ActivityController<GoogleImageChooserActivity> chooser =
                Robolectric.buildActivity(GoogleImageChooserActivity.class, intent).setup();
        // The user leaves while the search is still running.
        chooser.pause().stop();
        // Freeing the held request lets the chooser's search be answered while it is stopped.
        release.countDown();
        // The user comes back after the results have arrived.
        chooser.restart().resume();
        // A hidden progress bar shows the results were shown on return.
        waitFor(() -> chooser.get().progressBar.getVisibility() == View.GONE);
        assertTrue(chooser.get().imageUrls.get(0).endsWith("/images/apple.jpg"));
    }
}
