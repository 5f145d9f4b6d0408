/*
 * Runs one background job in one of two modes fixed by the constructor. Mode 0 turns a cropped
 * image into text for MainActivity, and mode 1 fetches picture links for
 * GoogleImageChooserActivity. doInBackground returns a String in mode 0 or an ArrayList of URLs in
 * mode 1, and onPostExecute, on the UI thread, casts the result by the same mode and hands it to
 * the activity. Both steps fetch the activity again through a WeakReference and stop if it is gone
 * or destroyed or the task was cancelled. Failures produce an empty result instead of an
 * exception.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.ixlatra.urduarabictranslator.GoogleImageChooserActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.util.AppUtils;

/**
 * (MainActivity, MainActivity): reads the text of the cropped image (a Uri) and puts it into the input box;
 * Vision for its languages, else the Tesseract engine that BackgroundTask set up.
 * (GoogleImageChooserActivity, GoogleImageChooserActivity): searches up to 16 pictures for a word (a String) and shows them.
 */
public final class ImageSearchTask3 extends AsyncTask {
    public final int mode;
    public final Object owner;
    /**
     * Held weakly so that a task outliving its screen doesn't keep the activity in memory; every
     * use checks for null.
     */
    public final WeakReference activityRef;

    public ImageSearchTask3(MainActivity owner, MainActivity activity) {
        this.mode = 0;
        this.owner = owner;
        this.activityRef = new WeakReference<>(activity);
    }

    public ImageSearchTask3(GoogleImageChooserActivity owner, GoogleImageChooserActivity activity) {
        this.mode = 1;
        this.owner = owner;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (mode == 0) {
            MainActivity activity = (MainActivity) activityRef.get();
            if (activity == null || isCancelled() || activity.isDestroyed()) {
                // An empty string means no text, and onPostExecute ignores it, so the input box
                // keeps what it had.
                return "";
            }
            try {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // The display's height and width are passed to the decoder in that order; a null
                // bitmap ends the job with no text.
                Bitmap bitmap = AppUtils.decodeScaledBitmapFromSdCard(activity, (Uri) params[0], metrics.heightPixels, metrics.widthPixels);
                if (bitmap == null) {
                    return "";
                }
                // Vision handles the languages isOcrSupportedLanguage accepts. Blocks are joined
                // in SparseArray order with a newline after each, then trimmed, so blocks 'Hello'
                // and 'World' give 'Hello\nWorld'.
                if (activity.isOcrSupportedLanguage()) {
                    StringBuilder text = new StringBuilder();
                    SparseArray blocks = activity.textRecognizer.detect(new Frame.Builder().setBitmap(bitmap).build());
                    for (int i = 0; i < blocks.size(); i++) {
                        text.append(((TextBlock) blocks.valueAt(i)).getValue()).append('\n');
                    }
                    return text.toString().trim();
                }
                TessBaseAPI tessApi = activity.tessHelper.tessApi;
                // Tesseract is used only when its API exists and ocrReady is set; otherwise the
                // result is empty and nothing waits for the engine.
                if (tessApi == null || !activity.ocrReady) {
                    return "";
                }
                tessApi.setImage(bitmap);
                String text = tessApi.getUTF8Text();
                return text == null ? "" : text.trim();
            } catch (Exception e) {
                return "";
            }
        }
        GoogleImageChooserActivity activity = (GoogleImageChooserActivity) activityRef.get();
        ArrayList<String> imageUrls = new ArrayList<>();
        if (activity == null || isCancelled() || activity.isDestroyed()) {
            // Mode 1 always returns a list, possibly empty, which onPostExecute turns into the
            // not-found state.
            return imageUrls;
        }
        try {
            // {1} in the query template is replaced with the activity's fromLanguage, and the word
            // is URL-encoded as UTF-8 and appended after q=.
            String url = (AppUtils.getServerUrl(activity, R.string.image_search_url) + "/search?tbm=isch&source=lnms&tbm=isch&sa=X&lr=lang_{1}&q=")
                    .replace("{1}", String.valueOf(activity.fromLanguage));
            // At most 16 URLs are parsed from the fetched page; a network or parse error is
            // swallowed and leaves the list empty.
            imageUrls.addAll(AppUtils.parseImageUrls(AppUtils.fetchContent(url + URLEncoder.encode((String) params[0], "UTF-8")), 16));
        } catch (Exception ignored) {
        }
        return imageUrls;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (mode == 0) {
            MainActivity activity = (MainActivity) activityRef.get();
            // Only a non-empty result replaces the input text.
            if (activity != null && !isCancelled() && !activity.isDestroyed() && !"".contentEquals((String) result)) {
                activity.setInputText((String) result);
            }
            return;
        }
        GoogleImageChooserActivity activity = (GoogleImageChooserActivity) activityRef.get();
        if (activity == null || isCancelled() || activity.isDestroyed()) {
            return;
        }
        activity.imageUrls = (ArrayList<String>) result;
        activity.progressBar.setVisibility(View.GONE);
        // An empty list, whatever its cause, shows the no-internet and not-found views and hides
        // the scroll area.
        if (activity.imageUrls.isEmpty()) {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.imageScroll.setVisibility(View.GONE);
            activity.imageNotFound.setVisibility(View.VISIBLE);
            return;
        }
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.imageNotFound.setVisibility(View.GONE);
        activity.imageScroll.setVisibility(View.VISIBLE);
        // Card slots whose index is below the URL count are shown and loaded, and the rest are
        // hidden: with 5 URLs, cards 0 to 4 show and every later card is gone.
        for (int i = 0; i < activity.cardViews.length; i++) {
            int visibility = i < activity.imageUrls.size() ? View.VISIBLE : View.GONE;
            activity.cardViews[i].setVisibility(visibility);
            activity.imageViews[i].setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // Each URL loads with the activity's request options, and a mode 1
                // BitmapSaveListener receives the load outcome.
                Glide.with(activity)
                        .load(Uri.parse(activity.imageUrls.get(i)))
                        .apply(activity.requestOptions)
                        .listener(new BitmapSaveListener(1, activity))
                        .into(activity.imageViews[i]);
            }
        }
    }
}
