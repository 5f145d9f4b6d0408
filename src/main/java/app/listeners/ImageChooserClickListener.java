/*
 * Handles clicks on the image chooser screen, with the behaviour set by mode. Mode 0 returns the
 * clicked image's URL to the caller, mode 1 goes back, and any other value retries the image
 * search if the network is available.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.ixlatra.urduarabictranslator.GoogleImageChooserActivity;

import app.util.AppUtils;

import java.io.ByteArrayOutputStream;

public final class ImageChooserClickListener implements View.OnClickListener {
    public final int mode;
    public final GoogleImageChooserActivity activity;

    @Override
    public final void onClick(View view) {
        int i = 0;
        switch (mode) {
            case 0:
                AppUtils.fadeIn(activity, view);

                // The clicked view must be an ImageView showing a BitmapDrawable, or the casts
                // throw ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.toByteArray();

                Intent intent = new Intent();
                // The URL is taken from imageUrls at the same index the clicked view has in
                // imageViews. If the view is not in the array, the result carries no IMAGE_URL
                // extra but is still RESULT_OK.
                while (i < activity.imageViews.length) {
                    if (activity.imageViews[i] == view) {
                        intent.putExtra("IMAGE_URL", activity.imageUrls.get(i));
                    }
                    i++;
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 1:
                activity.onBackPressed();
                break;
            default:
                // Without a network the no-internet layout is shown instead of the progress bar.
                // With one, a new search task runs on the shared thread pool with the activity's
                // input text and is kept in imageSearchTask.
                if (AppUtils.isNetworkAvailable(activity)) {
                    activity.noInternetLayout.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);

                    (activity.imageSearchTask = new ImageSearchTask3(activity, activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.inputText);
                } else {
                    activity.noInternetLayout.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    public ImageChooserClickListener(GoogleImageChooserActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
