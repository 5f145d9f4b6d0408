// Stand-in for the Google Mobile Ads SDK's AdSize (play-services-ads can't be resolved here): the banner size the app asks for, in dp; no ad is drawn.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);

    public AdSize(int width, int height) {
    }
}
