package com.ixlatra.urduarabictranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.database.TranslatorDatabase;

/** What the lesson-based screens' tests share: a lesson in the real database, a screen opened on it, the clock. */
final class TestLessons {
    private TestLessons() {
    }

    /** A lesson of {@code count} Urdu -> Arabic words "t0" -> "d0" ..., the first {@code pictures} with a picture file. */
    static int lesson(Context context, int count, int pictures) throws IOException {
        TranslatorDatabase db = new TranslatorDatabase(context);
        // nanoTime makes each call's lesson name different.
        int lessonId = db.insertLesson("lesson " + System.nanoTime()).lessonId;
        for (int i = 0; i < count; i++) {
            String image = null;
            if (i < pictures) {
                // The lesson id and index keep picture names apart; the word stores only the bare
                // name, the file lies in getFilesDir.
                image = "word" + lessonId + "_" + i + ".png";
                try (FileOutputStream out = new FileOutputStream(context.getFilesDir() + "/" + image)) {
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Times 1000, 1001, ... are distinct and rise with i.
            db.saveWord(lessonId, 0, "t" + i, "d" + i, "ur", "ar", 1000L + i, null, image);
        }
        return lessonId;
    }

    /** The screen opened as the lesson hub opens it, with LESSON_ID. */
    static <T extends Activity> T start(Class<T> type, int lessonId) {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra("LESSON_ID", lessonId)).setup().get();
    }

    /** Runs the main looper's clock forward. */
    static void idle(long millis) {
        // The paused main looper's clock moves forward, and every task due in that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
