// Stand-in for the Google Mobile Ads SDK's AdSize (play-services-ads can't be resolved here): a width and a height in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Resources;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An anchored banner as wide as the given width (dp) with a height suited to the screen, at most 15% of its height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = appContext.getResources();
        if (resources == null || resources.getDisplayMetrics() == null || resources.getConfiguration() == null) {
            return INVALID;
        }
        int screenHeight = Math.round(resources.getDisplayMetrics().heightPixels / resources.getDisplayMetrics().density);
        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
        int height;
        if (width > 655) {
            height = Math.round(width / 728.0f * 90.0f);
        } else if (width > 632) {
            height = 81;
        } else if (width > 526) {
            height = Math.round(width / 468.0f * 60.0f);
        } else if (width > 432) {
            height = 68;
        } else {
            height = Math.round(width / 320.0f * 50.0f);
        }
        return new AdSize(width, Math.max(Math.min(height, maxHeight), 50));
    }
}
