// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (play-services-ads can't be resolved here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
