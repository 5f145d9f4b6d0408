/*
 * Runs one of three UI jobs on the main activity, chosen by the mode given at construction. Mode 0
 * builds a fresh banner ad view inside the activity's ad container, sizes it from the container or
 * screen width, and loads an ad only when adsHelper is present. Mode 1 empties the input field,
 * and any other mode empties the result field.
 */
package app.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;

public final class AdSetupRunnable implements Runnable {

    public final int mode;
    public final MainActivity mainActivity;

    public AdSetupRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity context = this.mainActivity;
                context.adView = new AdView(context);
                context.adView.setAdUnitId(context.getString(R.string.banner_home_footer));
                // Old views are removed first, so running mode 0 again replaces the previous
                // banner instead of stacking a second one.
                context.adContainer.removeAllViews();
                context.adContainer.addView(context.adView);

                Display display = context.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;
                float adWidthPixels = (float) context.adContainer.getWidth();
                // A container width of 0 (not yet laid out) falls back to the full screen width;
                // for example 1080 px at density 3.0 gives an adWidth of 360 dp.
                if (adWidthPixels == 0.0f) {
                    adWidthPixels = (float) outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / density);

                AdSize adSize = AdSize.INVALID;
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                Resources resources = applicationContext.getResources();
                int heightPixels = -1;
                // Missing resources, metrics or configuration leave the sentinel -1, which selects
                // AdSize.INVALID; otherwise the value is the screen height divided by density, so
                // it is in dp.
                if (!(resources == null || resources.getDisplayMetrics() == null || resources.getConfiguration() == null)) {
                    heightPixels = Math.round(((float) resources.getDisplayMetrics().heightPixels) / resources.getDisplayMetrics().density);
                }

                if (heightPixels == -1) {
                    adSize = AdSize.INVALID;
                } else {
                    // The height is capped at 15% of the screen height and never above 90; for a
                    // 640 dp screen the cap is min(90, 96) = 90.
                    int maxHeight = Math.min(90, Math.round(((float) heightPixels) * 0.15f));
                    int height;
                    // The width band chooses the height: a 360 dp width scales 50 by 360/320 to
                    // 56.25, rounded to 56, then clamped to 50..90, giving a 360x56 size.
                    if (adWidth <= 655) {
                        if (adWidth > 632) {
                            height = 81;
                        } else if (adWidth > 526) {
                            height = Math.round((((float) adWidth) / 468.0f) * 60.0f);
                        } else if (adWidth > 432) {
                            height = 68;
                        } else {
                            height = Math.round((((float) adWidth) / 320.0f) * 50.0f);
                        }
                    } else {
                        height = Math.round((((float) adWidth) / 728.0f) * 90.0f);
                    }
                    // The floor of 50 is applied after the cap, so on a very short screen the ad
                    // is still 50 dp tall.
                    height = Math.max(Math.min(height, maxHeight), 50);
                    adSize = new AdSize(adWidth, height);
                }
                context.adView.setAdSize(adSize);

                // Mode 0 always installs the new view, but it requests an ad and attaches the
                // listener only when adsHelper is non-null.
                if (context.adsHelper != null) {
                    context.adView.loadAd((AdRequest) context.adsHelper.n);
                    context.adView.setAdListener(new ActivityLayoutListener(context, 7));
                }
                break;
            case 1:
                this.mainActivity.inputEditText.setText("");
                break;
            default:
                this.mainActivity.resultEditText.setText("");
                break;
        }
    }
}
