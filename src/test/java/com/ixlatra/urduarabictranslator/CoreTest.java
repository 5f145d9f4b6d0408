/*
 * Checks four core parts under Robolectric: TranslatorDatabase's lesson and word tables,
 * TtsManager's two shared speech engines, the counter in DispatchHolder that says when an
 * interstitial is due, and how c_2 shows one. The speech engines are started by hand: each
 * engine's captured init listener is called with SUCCESS, so a test decides when an engine becomes
 * ready. Because TtsManager keeps its engines, states and generation in static fields, every test
 * ends with a shutdown so the next test starts with no engines.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.c_2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import app.dispatch.DispatchHolder;
import app.database.TranslatorDatabase;
import tts.TtsManager;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without this shutdown a later test's initialize would find engines already READY and reuse
     * them, and its callbacks would run at once.
     */
    @After
    public void tearDown() {
        TtsManager.shutdown();
    }

    @Test
    public void lessonKeepsItsWordsAndSavingATermAgainUpdatesIt() {
        TranslatorDatabase db = new TranslatorDatabase(context);
        Lesson fruits = db.insertLesson("Fruits");
        Lesson animals = db.insertLessonWithIcon("Animals", "icon.jpg");
        // Lessons inserted one after another get consecutive ids: if Fruits gets 7, Animals gets
        // 8.
        assertEquals(fruits.lessonId + 1, (int) animals.lessonId);
        assertEquals("icon.jpg", db.getLessonByName("Animals").iconName);

        // An id of 0 inserts a new row and returns its id; the fourth, eighth and ninth arguments
        // are read back below as definition, pronunciation and image name.
        long appleId = db.saveWord(fruits.lessonId, 0, "seb", "tuffah", "ur", "ar", 10L, "sayb", null);
        db.saveWord(fruits.lessonId, 0, "tuffah", "seb", "ar", "ur", 20L, null, null);
        db.saveWord(animals.lessonId, 0, "billi", "qitta", "ur", "ar", 30L, null, null);
        // the same term saved again under its id replaces the row
        assertEquals(appleId, db.saveWord(fruits.lessonId, (int) appleId, "seb", "tuffaha", "ur", "ar", 10L, "sayb", "apple.jpg"));

        ArrayList<Word> words = db.getWordsInLesson(fruits.lessonId);
        // Two rows and not three: saving with appleId replaced the apple row, and billi belongs to
        // the Animals lesson.
        assertEquals(2, words.size());
        Word apple = words.get(0);
        assertEquals((int) appleId, apple.wordId);
        assertEquals("tuffaha", apple.definition);
        assertEquals("sayb", apple.pronunciation);
        assertEquals("apple.jpg", apple.imageName);
        assertEquals((int) fruits.lessonId, apple.lessonId);
        assertEquals(2, db.countWordsInLesson(fruits.lessonId));
        // Only the apple row has an image name; the other Fruits word was saved with null.
        assertEquals(1, db.getWordsWithImages(fruits.lessonId).size());
        assertEquals("seb", db.getWordByText(fruits.lessonId, "seb").term);
        // "ui" is found in "Fruits" but not in "Animals", so only one title comes back.
        assertEquals(Collections.singletonList("Fruits"), titles(db.searchLessons(0, 15, "ui")));
    }

    /**
     * Keeps the order of the returned lessons so a search result can be compared as a list.
     */
    private static ArrayList<String> titles(ArrayList<Lesson> lessons) {
        ArrayList<String> titles = new ArrayList<>();
        for (Lesson lesson : lessons) {
            titles.add(lesson.title);
        }
        return titles;
    }

    @Test
    public void wordsOfALessonAreFilteredByTheirLanguage() {
        TranslatorDatabase db = new TranslatorDatabase(context);
        Lesson lesson = db.insertLesson("Mixed");
        db.saveWord(lesson.lessonId, 0, "seb", "tuffah", "ur", "ar", 10L, null, null);
        db.saveWord(lesson.lessonId, 0, "tuffah", "seb", "ar", "ur", 20L, null, null);

        // Filtering on "ur" keeps only seb, whose term was saved with "ur" as its fifth argument.
        ArrayList<Word> urdu = db.getWordsInLessonByLanguages(new ArrayList<>(Collections.singletonList("ur")), lesson.lessonId);
        assertEquals(1, urdu.size());
        assertEquals("seb", urdu.get(0).term);
        // The count and the list must agree for the same language filter.
        assertEquals(db.countWordsInLessonByLanguages(new ArrayList<>(Arrays.asList("ur", "ar")), lesson.lessonId),
                db.getWordsInLessonByLanguages(new ArrayList<>(Arrays.asList("ur", "ar")), lesson.lessonId).size());
        // An empty language list filters nothing: both words of the lesson are returned.
        assertEquals(2, db.getWordsInLessonByLanguages(new ArrayList<>(), lesson.lessonId).size());
    }

    /**
     * Calls each engine's init listener with SUCCESS, which runs TtsManager's onEngineInit
     * synchronously, then runs whatever is queued on the main looper.
     */
    private static void startEngines() {
        for (TextToSpeech tts : new TextToSpeech[] {TtsManager.getFirstTts(), TtsManager.getSecondTts()}) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ttsEnginesReportReadyAndWhichLanguageTheyCanSpeak() {
        // Only ur-PK is made available, so setLanguage succeeds for the first engine and the
        // second engine ends ready but without its language.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ur", "PK"));
        int[] calls = new int[2];
        // The counters live in an array because a lambda can only change a captured array's
        // contents; neither callback runs yet, as both engines are still starting.
        TtsManager.getInstance().initialize(context, null, null, () -> calls[0]++, () -> calls[1]++);
        assertFalse(TtsManager.isFirstLanguageReady());

        startEngines();

        assertTrue(TtsManager.isFirstLanguageReady());
        assertTrue(TtsManager.isSecondLanguageReady());
        assertTrue(TtsManager.instance.firstLanguageSupported);
        assertFalse(TtsManager.instance.secondLanguageSupported);
        assertEquals(new Locale("ur", "PK"), shadowOf(TtsManager.getFirstTts()).getCurrentLanguage());
        // Each callback ran exactly once, from onEngineInit; initialize did not also run it.
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void aLaterScreenSharesTheStartedEnginesAndAShutdownStartsThemAgain() {
        TtsManager.getInstance().initialize(context, null, null, null, null);
        startEngines();
        TextToSpeech first = TtsManager.getFirstTts();
        int[] calls = new int[1];

        // a later screen's callback runs at once: the engines already started
        TtsManager.instance.initialize(context, null, null, () -> calls[0]++, null);
        // The first engine is READY, so the second initialize keeps it and only swaps the
        // listeners and callbacks.
        assertSame(first, TtsManager.getFirstTts());
        // The callback ran inside initialize, because isFirstLanguageReady was already true.
        assertEquals(1, calls[0]);

        // Shutdown sets both states back to NONE and raises the generation, so the next initialize
        // builds new engines.
        TtsManager.shutdown();
        assertTrue(shadowOf(first).isShutdown());
        assertFalse(TtsManager.isFirstLanguageReady());
        TtsManager.instance.initialize(context, null, null, () -> calls[0]++, null);
        assertNotSame(first, TtsManager.getFirstTts());
        // Still 1: the new engine is only starting, so the new callback waits for its own init.
        assertEquals(1, calls[0]);
        // a late start of the engine already shut down changes nothing
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The old engine's listener carries the old generation, so onEngineInit returns early and
        // the new engine stays starting.
        assertFalse(TtsManager.isFirstLanguageReady());
    }

    /**
     * An InterstitialAd that keeps the content callback and counts show calls without displaying
     * anything, so the test can end the ad itself.
     */
    private static final class LoadedInterstitial extends InterstitialAd {
        FullScreenContentCallback callback;
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @Test
    public void interstitialIsDueEveryFifthCountedActionAndShowingOneRestartsTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DispatchHolder counter = new DispatchHolder(activity);
        c_2 ads = new c_2(activity);
        // Runs work that c_2 queued on the main looper while it was being built, before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.x());
        // the stand-in serves no ad
        assertNull(ads.content);

        // Four counted actions stay below the threshold; the fifth makes the interstitial due.
        for (int i = 0; i < 4; i++) {
            counter.incrementInterstitialCount();
            assertFalse(counter.isInterstitialDue());
        }
        counter.incrementInterstitialCount();
        assertTrue(counter.isInterstitialDue());

        int[] opened = new int[1];
        ads.setCallback(() -> opened[0]++);
        // With no ad loaded, show runs the callback at once and leaves the count due, as the next
        // two assertions check.
        ads.show();
        assertEquals("without an interstitial the screen opens at once", 1, opened[0]);
        assertTrue(counter.isInterstitialDue());

        LoadedInterstitial interstitial = new LoadedInterstitial();
        ads.content = interstitial;
        ads.setCallback(() -> opened[0]++);
        ads.show();
        // The ad is shown once, the screen callback waits for dismissal, and the due count starts
        // over.
        assertEquals(1, interstitial.shown);
        assertEquals(1, opened[0]);
        assertFalse(counter.isInterstitialDue());
        // Dismissing the ad runs the waiting callback, so opened goes from 1 to 2.
        interstitial.callback.onAdDismissedFullScreenContent();
        assertEquals(2, opened[0]);
        // After the looper runs, content is null again: the ad that was shown is not kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ads.content);
    }
}
