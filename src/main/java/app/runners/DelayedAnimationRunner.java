package app.runners;

import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.YourPackagesActivity;

import app.adapters.PackageAdapter;
import app.listeners.BitmapSaveListener;
import app.listeners.ImageSearchTask2;
import app.listeners.MainButtonClickListener;

/**
 * Work posted back to the UI thread: kind 2 shows the picture found for a flash card (and saves it through
 * BitmapSaveListener), kind 3 hides the main screen's favorite star after its show animation, kind 4 shows the
 * package list read by LessonLoadTask.
 */
public final class DelayedAnimationRunner implements Runnable {
    public final Object request;
    public final int kind;
    public final Object activity;

    public DelayedAnimationRunner(Object request, int kind, Object activity) {
        this.request = request;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                FlashCardActivity flashCardActivity = (FlashCardActivity) activity;
                Glide.with(flashCardActivity).load(((ImageSearchTask2) request).imageUrl)
                        .listener(new BitmapSaveListener(0, this)).into(flashCardActivity.wordImage);
                break;
            case 3:
                ((MainButtonClickListener) request).activity.favoriteOpenImage.startAnimation((Animation) activity);
                break;
            case 4:
                YourPackagesActivity packagesActivity = (YourPackagesActivity) activity;
                packagesActivity.packagesPager.setAdapter(new PackageAdapter(packagesActivity, packagesActivity.pageList));
                packagesActivity.progressBar.setVisibility(View.GONE);
                packagesActivity.downloadButtonBar.setVisibility(packagesActivity.pageList.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
