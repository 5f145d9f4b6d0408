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
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.c_2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.TestItem;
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

import app.database.HistoryEntry;
import app.dispatch.DispatchHolder;
import app.database.TranslatorDatabase;
import tts.TtsManager;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TtsManager.shutdown();
    }

    private static ArrayList<String> inputs(ArrayList<HistoryEntry> entries) {
        ArrayList<String> texts = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            texts.add(entry.inputText);
        }
        return texts;
    }

    @Test
    public void historyRowsAreReadBackSortedSearchedAndCountedByType() {
        TranslatorDatabase db = new TranslatorDatabase(context);
        db.insertHistoryItem(1, 1000L, "kitab", "kitaab", "ki-taab", "ur", "ar");
        db.insertHistoryItem(1, 3000L, "Aam", "tuffah", " ", "ur", "ar");
        db.insertHistoryItem(1, 2000L, "qalam", "qalam", "", "ur", "ar");
        db.insertHistoryItem(2, 4000L, "dost", "sadiq", "", "ur", "ar");

        ArrayList<HistoryEntry> newestFirst = db.searchHistoryOfType1("", "created_date", "DESC", 0);
        assertEquals(Arrays.asList("Aam", "qalam", "kitab"), inputs(newestFirst));
        HistoryEntry kitab = newestFirst.get(2);
        assertEquals("kitaab", kitab.translateText);
        assertEquals("ki-taab", kitab.pronunciation);
        assertEquals(1000L, kitab.createdDate);
        assertEquals("ur", kitab.fromLanguage);
        assertEquals("ar", kitab.toLanguage);
        // a blank pronunciation is not stored
        assertNull(newestFirst.get(0).pronunciation);

        assertEquals(Arrays.asList("Aam", "kitab", "qalam"),
                inputs(db.searchHistoryOfType1("", "input_text", "COLLATE NOCASE ASC", 0)));
        assertEquals(Collections.singletonList("qalam"), inputs(db.searchHistoryOfType1("ala", "created_date", "DESC", 0)));
        assertEquals(3, db.countHistoryOfType1("", "created_date", "DESC"));
        assertEquals(Collections.singletonList("dost"), inputs(db.searchHistoryOfType2("", "created_date", "ASC", 0)));
        assertEquals(1, db.countHistoryOfType2("o", "input_text", "ASC"));
        assertEquals(Collections.singletonList("dost"), inputs(db.getHistoryByType(2)));
    }

    @Test
    public void lessonKeepsItsWordsAndSavingATermAgainUpdatesIt() {
        TranslatorDatabase db = new TranslatorDatabase(context);
        Lesson fruits = db.insertLesson("Fruits");
        Lesson animals = db.insertLessonWithIcon("Animals", "icon.jpg");
        assertEquals(fruits.lessonId + 1, (int) animals.lessonId);
        assertEquals("icon.jpg", db.getLessonByName("Animals").description);

        long appleId = db.saveWord(fruits.lessonId, 0, "seb", "tuffah", "ur", "ar", 10L, "sayb", null);
        db.saveWord(fruits.lessonId, 0, "tuffah", "seb", "ar", "ur", 20L, null, null);
        db.saveWord(animals.lessonId, 0, "billi", "qitta", "ur", "ar", 30L, null, null);
        // the same term saved again under its id replaces the row
        assertEquals(appleId, db.saveWord(fruits.lessonId, (int) appleId, "seb", "tuffaha", "ur", "ar", 10L, "sayb", "apple.jpg"));

        ArrayList<Word> words = db.getWordsInLesson(fruits.lessonId);
        assertEquals(2, words.size());
        Word apple = words.get(0);
        assertEquals((int) appleId, apple.wordId);
        assertEquals("tuffaha", apple.arabic);
        assertEquals("sayb", apple.audioPath);
        assertEquals("apple.jpg", apple.notes);
        assertEquals((int) fruits.lessonId, apple.categoryId);
        assertEquals(2, db.countWordsInLesson(fruits.lessonId));
        assertEquals(1, db.getWordsWithImages(fruits.lessonId).size());
        assertEquals("seb", db.getWordByText(fruits.lessonId, "seb").urdu);
        assertEquals(Collections.singletonList("Fruits"), titles(db.searchLessons(0, 15, "ui")));
    }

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

        ArrayList<Word> urdu = db.getWordsInLessonByLanguages(new ArrayList<>(Collections.singletonList("ur")), lesson.lessonId);
        assertEquals(1, urdu.size());
        assertEquals("seb", urdu.get(0).urdu);
        assertEquals(db.countWordsInLessonByLanguages(new ArrayList<>(Arrays.asList("ur", "ar")), lesson.lessonId),
                db.getWordsInLessonByLanguages(new ArrayList<>(Arrays.asList("ur", "ar")), lesson.lessonId).size());
        assertEquals(2, db.getWordsInLessonByLanguages(new ArrayList<>(), lesson.lessonId).size());
    }

    @Test
    public void movingAHistoryRowIntoALessonMakesItAWordAndRemovesTheRow() {
        TranslatorDatabase db = new TranslatorDatabase(context);
        db.insertHistoryItem(1, 1000L, "pani", "maa", "paa-nee", "ur", "ar");
        Lesson lesson = db.insertLesson("Drinks");
        HistoryEntry entry = db.searchHistoryOfType1("", "created_date", "DESC", 0).get(0);

        db.moveHistoryItemToLesson(entry, lesson);

        assertEquals(0, db.countHistoryOfType1("", "created_date", "DESC"));
        ArrayList<Word> words = db.getWordsInLesson(lesson.lessonId);
        assertEquals(1, words.size());
        Word word = words.get(0);
        assertEquals("pani", word.urdu);
        assertEquals("maa", word.arabic);
        assertEquals("ur", word.english);
        assertEquals("ar", word.transliteration);
        assertEquals("paa-nee", word.audioPath);
    }

    @Test
    public void testItemAndWordComeBackFromAParcelInTheirWrittenOrder() {
        Word question = word(1, "seb", "tuffah", "apple.jpg");
        question.extra = "https://example.com/apple.jpg";
        TestItem item = new TestItem();
        item.question = question;
        item.answer = word(2, "kela", "mawz", null);
        item.correct = true;
        item.attempts = 3;

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        question.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TestItem read = TestItem.CREATOR.createFromParcel(parcel);
        Word readWord = Word.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(read.question.equalsContent(question));
        assertEquals("apple.jpg", read.question.notes);
        assertEquals(2, read.answer.wordId);
        assertEquals("mawz", read.answer.arabic);
        assertEquals(7L, read.answer.timestamp);
        assertTrue(read.correct);
        assertEquals(3, read.attempts);
        assertTrue(readWord.equalsContent(question));
        assertEquals("https://example.com/apple.jpg", readWord.extra);
        assertEquals("apple.jpg", readWord.notes);
    }

    private static Word word(int id, String urdu, String arabic, String image) {
        Word word = new Word();
        word.wordId = id;
        word.urdu = urdu;
        word.arabic = arabic;
        word.english = "ur";
        word.transliteration = "ar";
        word.categoryId = 5;
        word.audioPath = urdu + ".mp3";
        word.timestamp = 7L;
        word.notes = image;
        return word;
    }

    private static void startEngines() {
        for (TextToSpeech tts : new TextToSpeech[] {TtsManager.getFirstTts(), TtsManager.getSecondTts()}) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ttsEnginesReportReadyAndWhichLanguageTheyCanSpeak() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ur", "PK"));
        int[] calls = new int[2];
        TtsManager.getInstance().initialize(context, null, null, () -> calls[0]++, () -> calls[1]++);
        assertFalse(TtsManager.isFirstLanguageReady());

        startEngines();

        assertTrue(TtsManager.isFirstLanguageReady());
        assertTrue(TtsManager.isSecondLanguageReady());
        assertTrue(TtsManager.instance.firstLanguageSupported);
        assertFalse(TtsManager.instance.secondLanguageSupported);
        assertEquals(new Locale("ur", "PK"), shadowOf(TtsManager.getFirstTts()).getCurrentLanguage());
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
        assertSame(first, TtsManager.getFirstTts());
        assertEquals(1, calls[0]);

        TtsManager.shutdown();
        assertTrue(shadowOf(first).isShutdown());
        assertFalse(TtsManager.isFirstLanguageReady());
        TtsManager.instance.initialize(context, null, null, () -> calls[0]++, null);
        assertNotSame(first, TtsManager.getFirstTts());
        assertEquals(1, calls[0]);
        // a late start of the engine already shut down changes nothing
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertFalse(TtsManager.isFirstLanguageReady());
    }

    @Test
    public void preferenceWrapperSharesTheAppsPreferenceFileWithTheScreens() {
        SharedPreferences file = context.getSharedPreferences(context.getString(R.string.preference_translator_key), Context.MODE_PRIVATE);
        DispatchHolder settings = new DispatchHolder(context);
        assertTrue(settings.isAutoSlide());
        assertTrue(settings.isShowNewFeature());
        assertEquals(3, settings.getFlashcardInterval());

        // what the settings screen writes straight into the file
        file.edit().putFloat("preference_speech_rate", 0.5f).putInt("setting_flashcard_interval", 7).commit();
        assertEquals(0.5f, settings.getSpeechRate(), 0f);
        assertEquals(7, settings.getFlashcardInterval());

        settings.setAutoSlide(false);
        settings.hideNewFeature();
        assertFalse(file.getBoolean("setting_auto_slide", true));
        assertFalse(new DispatchHolder(context).isShowNewFeature());
    }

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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.x());
        // the stand-in serves no ad
        assertNull(ads.content);

        for (int i = 0; i < 4; i++) {
            counter.incrementInterstitialCount();
            assertFalse(counter.isInterstitialDue());
        }
        counter.incrementInterstitialCount();
        assertTrue(counter.isInterstitialDue());

        int[] opened = new int[1];
        ads.setCallback(() -> opened[0]++);
        ads.show();
        assertEquals("without an interstitial the screen opens at once", 1, opened[0]);
        assertTrue(counter.isInterstitialDue());

        LoadedInterstitial interstitial = new LoadedInterstitial();
        ads.content = interstitial;
        ads.setCallback(() -> opened[0]++);
        ads.show();
        assertEquals(1, interstitial.shown);
        assertEquals(1, opened[0]);
        assertFalse(counter.isInterstitialDue());
        interstitial.callback.onAdDismissedFullScreenContent();
        assertEquals(2, opened[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ads.content);
    }
}
