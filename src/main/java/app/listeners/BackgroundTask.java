/*
 * Runs an OCR pass over an image path on a background thread for one of three screens. The
 * constructor overload picks the screen and stores it in mode: 0 for AddLessonActivity, 1 for
 * MainActivity, 2 for UpdateLessonActivity. The screen is held only through a weak reference, and
 * each step re-reads it and skips its work when it is gone or destroyed, or when the task is
 * cancelled. Mode 1 uses the whole lifecycle: onPreExecute clears ocrReady and hides the camera
 * image, doInBackground runs tessHelper and returns a Boolean, and onPostExecute shows or hides
 * the image from that result. Modes 0 and 2 only call runTask in the background and return null.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.View;

import com.ixlatra.urduarabictranslator.AddLessonActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.UpdateLessonActivity;

import java.lang.ref.WeakReference;

// AsyncTask
public final class BackgroundTask
        extends AsyncTask {
    /**
     * Fixed at construction together with activityRef, so each callback can cast the referent to
     * the matching activity type.
     */
    public final int mode;
    /**
     * Weak so a pending task does not keep a closed activity in memory; get() may return null at
     * any step.
     */
    public final WeakReference activityRef;

    public BackgroundTask(AddLessonActivity addLessonActivity) {
        super();
        this.mode = 0;
        this.activityRef = new WeakReference<>(addLessonActivity);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                // background task
                runTask((String) params[0]);

                break;
            case 1:
                String imagePath = (String) params[0];
                MainActivity mainActivity = (MainActivity) this.activityRef.get();
                // Returning FALSE makes onPostExecute hide the camera image, if the activity is
                // still alive by then.
                if (mainActivity == null || isCancelled() || mainActivity.isDestroyed()) {
                    return Boolean.FALSE;

                }
                try {
                    mainActivity.tessHelper.process(imagePath);
                    mainActivity.ocrReady = true;

                } catch (Exception e) {
                    // Any failure leaves ocrReady false and reports FALSE, so the camera image
                    // stays hidden.
                    mainActivity.ocrReady = false;
                    return Boolean.FALSE;

                }
                return Boolean.TRUE;

            default:

                // background task
                runTask((String) params[0]);

        }

        // Reached only by modes 0 and 2; their onPostExecute branches never read the result, so
        // this null is never unboxed.
        return null;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 1:
                MainActivity mainActivity = (MainActivity) this.activityRef.get();
                if (mainActivity != null && !isCancelled() && !mainActivity.isDestroyed()) {
                    mainActivity.ocrReady = false;
                    mainActivity.cameraImage.setVisibility(View.GONE);

                }

                break;

            default:

        }


    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:

                break;

            case 1:
                // Never null in mode 1, because that branch of doInBackground returns TRUE or
                // FALSE on every path.
                Boolean bool = (Boolean) result;
                MainActivity mainActivity = (MainActivity) this.activityRef.get();
                if (mainActivity != null && !isCancelled() && !mainActivity.isDestroyed()) {
                    if (bool.booleanValue()) {
                        mainActivity.cameraImage.setVisibility(View.VISIBLE);

                    } else {
                        mainActivity.cameraImage.setVisibility(View.GONE);

                    }

                }

                break;

            default:

        }


    }

    /**
     * Processes only the first path. Mode 0 hands it to AddLessonActivity.ocrEngine and any other
     * mode to UpdateLessonActivity.ocrHelper. Exceptions are printed and swallowed, so a failed
     * pass still ends the task normally.
     */
    public final void runTask(String... params) {
        switch (mode) {
            case 0:

                String filePath = params[0];
                try {
                    AddLessonActivity addLessonActivity = (AddLessonActivity) this.activityRef.get();
                    if (addLessonActivity != null && !isCancelled() && !addLessonActivity.isDestroyed()) {
                        (addLessonActivity).ocrEngine.process(filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:

                String path = params[0];

                UpdateLessonActivity updateLessonActivity = (UpdateLessonActivity) this.activityRef.get();
                if (updateLessonActivity != null && !isCancelled() && !updateLessonActivity.isDestroyed()) {
                    try {
                        (updateLessonActivity).ocrHelper.process(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

        }


    }


    public BackgroundTask(MainActivity mainActivity) {
        super();
        this.mode = 1;
        this.activityRef = new WeakReference<>(mainActivity);
    }

    public BackgroundTask(UpdateLessonActivity updateLessonActivity) {
        super();
        this.mode = 2;
        this.activityRef = new WeakReference<>(updateLessonActivity);
    }
}
