/*
 * Runs the app's OCR paths end to end under Robolectric, using real Tesseract trained data copied
 * from the host's tessdata folder. Each test first installs or fakes that data, then builds an
 * activity and pumps the main looper through waitFor until background recognition or the download
 * reports back. Pictures are drawn on the fly by imageWithText into the cache folder. The tests
 * share only the application context with its files and cache folders, so installTessdata has to
 * run before the activity is built.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixlatra.urduarabictranslator.view.CaptureTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** OCR (issue 8): a photo into the input box, the OCR-data download, picking words by finger. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    /** Debian's tesseract-ocr-urd / -ara data, standing in for the files the app downloads. */
    private static final String SYSTEM_TESSDATA = "/usr/share/tesseract-ocr/5/tessdata/";

    /**
     * installTessdata writes under this context's files folder and imageWithText under its cache
     * folder.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void croppedPhotoWithUrduWordsEndsInTheInputBox() throws Exception {
        // Installed before the activity is built, so the readiness awaited below can come from
        // local data instead of a download.
        installTessdata("urd.traineddata");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Engine setup finishes off the main thread, so waitFor keeps idling the main looper until
        // the activity flags readiness and shows the camera button.
        waitFor(() -> activity.ocrReady && activity.cameraImage.getVisibility() == View.VISIBLE);
        Uri photo = imageWithText("کتاب پاکستان");
        // Granted on the application before the gallery pick below, which reads images from the
        // device.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        activity.cameraImage.performClick();
        // The camera click opens a chooser of photo sources, and the latest dialog shadow is that
        // chooser.
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(null, 1, 1); // from gallery
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Handing back the picked URI as the pick result makes the activity start the cropper
        // next, with an intent that carries the photo.
        shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The cropper really runs on that intent, and whatever result code and intent it set
        // during setup are handed back to MainActivity unchanged.
        com.theartofdev.edmodo.cropper.CropImageActivity cropper =
                Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Recognition of the cropped picture runs in the background, so the test waits for any
        // text in the input box and then only asks that both words occur somewhere in it.
        waitFor(() -> activity.inputEditText.getText().length() > 0);
        String text = activity.inputEditText.getText().toString();
        assertTrue(text, text.contains("کتاب") && text.contains("پاکستان"));
    }

    @Test
    public void downloadFromTheDialogEndsInAReadyEngine() throws Exception {
        // Nothing is installed here, so the engine has no data for the source language and the
        // camera click brings up the download question instead of the chooser.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(!activity.tessHelper.hasLanguageData(activity.fromLanguage));

        // the system will have downloaded the file into a place of its own
        File downloaded = File.createTempFile("download", ".part");
        // The temp file gets the real data and is later set as the download's destination;
        // hasLanguageData turning true at the end shows the app took the data from there.
        Files.copy(Paths.get(SYSTEM_TESSDATA, "urd.traineddata"), downloaded.toPath(), StandardCopyOption.REPLACE_EXISTING);
        activity.cameraImage.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog enqueues the download and keeps its id in downloadIds[0], which the
        // posted task reads.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // right after the dialog queued it, the system reports the download done (before the 200 ms poll)
        new Handler(Looper.getMainLooper()).post(() -> {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The request is looked up by the saved id, and setting its destination, a full byte
            // count and a successful status is how the shadow manager answers later status queries
            // with a finished download.
            DownloadManager.Request request = shadowOf(manager).getRequest(activity.downloadIds[0]);
            request.setDestinationUri(Uri.fromFile(downloaded));
            ShadowDownloadManager.ShadowRequest system = Shadow.extract(request);
            system.setTotalSize(downloaded.length());
            system.setBytesSoFar(downloaded.length());
            system.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        });
        // Idling runs the posted task at once, so the finished state is already in place when the
        // activity first asks.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits for the whole chain to settle: the download taken up, the engine ready, and the
        // camera button enabled and shown again.
        waitFor(() -> activity.ocrReady && activity.cameraImage.isEnabled()
                && activity.cameraImage.getVisibility() == View.VISIBLE);
        assertTrue(activity.tessHelper.hasLanguageData(activity.fromLanguage));
    }

    @Test
    public void dragOverAWordReturnsIt() throws Exception {
        // CaptureTextActivity gets the picture and the source language id through extras, here
        // paired with the installed Arabic data.
        installTessdata("ara.traineddata");
        Intent intent = new Intent(context, CaptureTextActivity.class)
                .putExtra("IMAGE_URI", imageWithText("مرحبا بالعالم"))
                .putExtra("FROM_LANGUAGE", context.getString(R.string.second_language_id));
        CaptureTextActivity activity = Robolectric.buildActivity(CaptureTextActivity.class, intent).setup().get();
        CaptureTextView view = activity.captureView;
        // pixa is only set once recognition has produced the word boxes.
        waitFor(() -> view.pixa != null);

        // results and the pixa's box list run in parallel, so the index of the first result
        // holding the target word also picks its box; the entries are raw objects and are cast to
        // String for the search.
        int word = activity.results.indexOf(activity.results.stream()
                .filter(t -> ((String) t).contains("بالعالم")).findFirst().get());
        Rect box = view.pixa.getBoxRects().get(word);
        // Box coordinates are in image pixels, and the view's scale factors turn them into touch
        // coordinates; for example, a box centre at x 300 with a scale of 0.5 is touched at 150.
        float x = box.centerX() * view.viewScaleX;
        float y = box.centerY() * view.viewScaleY;
        long now = SystemClock.uptimeMillis();
        // The drag goes from 2 px left to 2 px right of the box centre and stays inside that one
        // word. Lifting the finger ends the selection, and the menu item then returns it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 2, y, 0));
        shadowOf(activity).clickMenuItem(R.id.action_select_text);

        assertEquals(CaptureTextActivity.RESULT_OK, shadowOf(activity).getResultCode());
        String selected = shadowOf(activity).getResultIntent().getStringExtra("SELECTED_TEXT");
        // Only the dragged word may come back, with neither the other word nor a line break.
        assertTrue(selected, selected.contains("بالعالم") && !selected.contains("مرحبا") && !selected.contains("\n"));
    }

    @Test
    public void aPictureThatIsGoneEndsTheRecognitionQuietly() throws Exception {
        installTessdata("ara.traineddata");
        // The URI names a cache file that is never written, so loading the picture has to fail.
        Intent intent = new Intent(context, CaptureTextActivity.class)
                .putExtra("IMAGE_URI", Uri.fromFile(new File(context.getCacheDir(), "deleted.png")))
                .putExtra("FROM_LANGUAGE", context.getString(R.string.second_language_id));
        CaptureTextActivity activity = Robolectric.buildActivity(CaptureTextActivity.class, intent).setup().get();
        // The recognition task still gets created. Once it exists, the test expects that no scaled
        // bitmap was made and that the task finishes within 30 seconds with an empty string rather
        // than an exception.
        waitFor(() -> activity.recognizeTask != null);
        assertEquals(null, activity.scaledBitmap);
        assertEquals("", activity.recognizeTask.get(30, java.util.concurrent.TimeUnit.SECONDS));
    }

    /**
     * Copies one trained data file into files/tesseract/tessdata, creating the folders first and
     * overwriting an earlier copy; Files.copy throws if the host lacks the file.
     */
    private void installTessdata(String file) throws Exception {
        File dir = new File(context.getFilesDir(), "tesseract/tessdata");
        dir.mkdirs();
        Files.copy(Paths.get(SYSTEM_TESSDATA, file), new File(dir, file).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** A photo of the words, rendered by java.awt with a font that has Arabic script. */
    private Uri imageWithText(String words) throws Exception {
        // The 600×200 canvas is filled white, and the 48-point black text starts at x 40 on
        // baseline 120, leaving room for two words. Antialiasing smooths the glyph edges.
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 200);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, 48));
        g.drawString(words, 40, 120);
        g.dispose();
        // Every call writes the same photo.png, so each picture replaces the last and the returned
        // URI is always the same.
        File file = new File(context.getCacheDir(), "photo.png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /**
     * Checks the condition up to 600 times, idling the main looper and sleeping 50 ms between
     * checks, so it waits about 30 seconds at most. Idling matters because background work posts
     * its results to the main thread. A condition that never holds fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
