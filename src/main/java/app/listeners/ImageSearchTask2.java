/*
 * Looks up an image for a flash card word in the background and hands it to the flash card screen.
 * doInBackground builds a search URL, fetches the page and parses one image URL out of it.
 * onPostExecute, on the UI thread, clears the card's current image with Glide and posts a
 * DelayedAnimationRunner with code 2. The activity is held through a WeakReference, and each step
 * stops if it is gone or destroyed or the task is cancelled.
 */
package app.listeners;

import android.os.AsyncTask;

import com.ixlatra.urduarabictranslator.FlashCardActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import app.runners.DelayedAnimationRunner;
import app.util.AppUtils;
import com.ixlatra.urduarabictranslator.R;

public final class ImageSearchTask2 extends AsyncTask {
    /**
     * Stays empty when the search is skipped, which makes onPostExecute return at once.
     */
    public String imageUrl = "";
    public String itemId = "";
    public final FlashCardActivity owner;
    public final WeakReference activityRef;
    public int cardType;

    public ImageSearchTask2(FlashCardActivity owner, FlashCardActivity activity) {
        this.owner = owner;
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final Object doInBackground(Object[] strArr) {
        // Expects four strings: the search text, the item id, the language id and a card type. The
        // card type must parse as an int, or NumberFormatException is thrown.
        String[] params = (String[]) strArr;
        String searchText = params[0];
        this.itemId = params[1];
        String languageId = params[2];
        this.cardType = Integer.parseInt(params[3]);

        final FlashCardActivity activity = (FlashCardActivity) this.activityRef.get();
        if (activity != null && !isCancelled()) {
            if (activity.isDestroyed()) return null;
            try {
                // The language id replaces the {1} placeholder, and the search text is URL-encoded
                // as UTF-8 before being appended.
                String url = (AppUtils.getServerUrl(activity, R.string.image_search_url) + "/search?tbm=isch&source=lnms&tbm=isch&sa=X&lr=lang_{1}&q=").replace("{1}", languageId) + URLEncoder.encode(searchText, "UTF-8");
                String urlResponse = AppUtils.fetchContent(url);
                this.imageUrl = urlResponse;
                // The raw page held briefly in imageUrl is replaced by whatever parseImageUrl
                // extracts from it.
                this.imageUrl = AppUtils.parseImageUrl(urlResponse);
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        if ("".contentEquals(this.imageUrl)) return;
        final FlashCardActivity activity = (FlashCardActivity) this.activityRef.get();
        if (activity != null && !isCancelled()) {
            if (activity.isDestroyed()) return;
            try {
                com.bumptech.glide.Glide.with(activity).clear(activity.wordImage);

                // Any exception from clearing or posting is swallowed, so the card simply keeps
                // its state.
                this.owner.runOnUiThread(new DelayedAnimationRunner(this, 2, activity));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onPreExecute() {
    }
}
