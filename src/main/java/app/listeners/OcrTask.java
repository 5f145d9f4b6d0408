/*
 * Runs text recognition for the capture screen as an AsyncTask in two modes. Mode 1 prepares the
 * OCR engine for a language in the background, then from onPostExecute starts a mode 0 task on the
 * thread pool with the activity's scaled bitmap. Mode 0 reads the bitmap with the vision text
 * recognizer when AppUtils reports the language as supported, or otherwise with Tesseract region
 * by region. It then posts a DelayedTask back to the UI thread with the detected blocks or word
 * boxes. Each phase first checks the weakly held activity and stops when it is gone or destroyed,
 * or when the task is cancelled.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.SparseArray;

import ocr.OcrEngineHolder;
import app.tasks.DelayedTask;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import app.util.AppUtils;

import com.googlecode.leptonica.android.Pixa;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.ixlatra.urduarabictranslator.CaptureTextActivity;

import java.lang.ref.WeakReference;

public final class OcrTask extends AsyncTask {

    public final int mode;
    public final CaptureTextActivity activity;

    /**
     * The first activity is held strongly and used for results and UI posting; the second is held
     * only weakly and is what the liveness checks read.
     */
    public OcrTask(CaptureTextActivity activity, CaptureTextActivity weakActivity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.activityRef = new WeakReference(weakActivity);
    }

    public final WeakReference activityRef;

    @Override
    public final Object doInBackground(Object[] objs) {
        CaptureTextActivity activity;
        SparseArray sparseArray;
        StringBuilder stringBuilder;
        switch (this.mode) {
            case 0:
                Bitmap bitmap = ((Bitmap[]) objs)[0];
                activity = (CaptureTextActivity) this.activityRef.get();
                if (activity != null && !isCancelled() && !activity.isDestroyed()) {
                    int i;
                    if (AppUtils.isSupportedOcrLanguage(activity, activity.fromLanguage) && bitmap != null) {
                        // Recognized with the text recognizer
                        stringBuilder = new StringBuilder();
                        Frame image = new Frame.Builder().setBitmap(bitmap).build();
                        sparseArray = activity.textRecognizer.detect(image);
                        // Blocks are joined in the SparseArray's key order, with no separator
                        // between them.
                        for (i = 0; i < sparseArray.size(); i++) {
                            stringBuilder.append(((TextBlock) sparseArray.get(sparseArray.keyAt(i))).getValue());
                        }
                        this.activity.runOnUiThread(new DelayedTask(this, activity, sparseArray, 15));
                        // The joined text is returned, but onPostExecute ignores it in mode 0; the
                        // UI work happens through the posted DelayedTask in mode 15.
                        return stringBuilder.toString();
                    } else {
                        // Recognized with Tesseract, region by region
                        if (activity.ocrEngine.hasLanguageData(activity.fromLanguage)) {
                            OcrEngineHolder holder = activity.ocrEngine;
                            Pixa pixa;
                            if (bitmap != null) {
                                TessBaseAPI api = holder.tessApi;
                                if (api != null) {
                                    api.setImage(bitmap);
                                    pixa = holder.tessApi.getWords();
                                } else {
                                    pixa = null;
                                }
                            } else {
                                holder.getClass();
                                pixa = null;
                            }
                            // A null bitmap or a missing Tesseract API yields no word boxes, and
                            // the task returns an empty string without touching results.
                            if (pixa == null) {
                                return "";
                            }
                            // results is cleared first, so it holds only this image's region
                            // texts, in box order.
                            activity.results.clear();
                            for (i = 0; i < pixa.getBoxRects().size(); i++) {
                                    Rect rect;
                                    int[] geometry = new int[4];
                                    int[] rectArray = geometry;
                                    if (!pixa.getBoxGeometry(i, geometry)) {
                                        rectArray = null;
                                    }
                                    if (rectArray == null) {
                                        rect = null;
                                    } else {
                                        int left = rectArray[0];
                                        int top = rectArray[1];
                                        int right = rectArray[2];
                                        int bottom = rectArray[3];
                                        // The third and fourth geometry values are added to the
                                        // first two, so they act as width and height: geometry
                                        // {10, 20, 30, 40} becomes Rect(10, 20, 40, 60).
                                        rect = new Rect(left, top, right + left, bottom + top);
                                    }
                                    OcrEngineHolder regionHolder = activity.ocrEngine;
                                    // Each box narrows Tesseract to that rectangle before its
                                    // UTF-8 text is read, so each results entry matches one box.
                                    regionHolder.tessApi.setRectangle(rect);
                                    this.activity.results.add(regionHolder.tessApi.getUTF8Text());
                            }
                            this.activity.runOnUiThread(new DelayedTask(this, activity, pixa, 16));
                            return "";
                        }
                    }
                }
                // Reached when the activity is gone, or when neither recognizer has data for the
                // language.
                return "";
            default:
                String language = ((String[]) objs)[0];
                // Any exception from preparing the engine is swallowed, so doInBackground still
                // returns normally and onPostExecute still starts recognition.
                try {
                    activity = (CaptureTextActivity) this.activityRef.get();
                    if (activity != null && !isCancelled() && !activity.isDestroyed()) {
                        activity.ocrEngine.process(language);
                    }
                } catch (Exception ignored) {}
                return null;
        }
    }

    @Override
    public final void onPreExecute() {
        CaptureTextActivity activity;
        switch (this.mode) {
            case 0:
                activity = (CaptureTextActivity) this.activityRef.get();
                if (activity != null && !isCancelled() && !activity.isDestroyed()) {
                    OcrEngineHolder engineHolder = activity.ocrEngine;
                    // Tesseract state is cleared before a run only when the Tesseract path will be
                    // taken, that is, when the vision recognizer does not support the language but
                    // Tesseract has data for it.
                    if (!AppUtils.isSupportedOcrLanguage(activity, this.activity.fromLanguage) && engineHolder.hasLanguageData(this.activity.fromLanguage)) {
                        engineHolder.tessApi.clear();
                    }
                }
            default:
                return;
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (this.mode) {
            case 0:
                return;
            default:
                CaptureTextActivity activity = (CaptureTextActivity) this.activityRef.get();
                if (activity != null && !isCancelled() && !activity.isDestroyed()) {
                    // The new task is stored on the activity as recognizeTask and gets the same
                    // pairing of strong and weak activity references as this one.
                    activity.recognizeTask = new OcrTask(this.activity, activity, 0);
                    OcrTask task = activity.recognizeTask;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[] {this.activity.scaledBitmap});
                }
                return;
        }
    }
}
