// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (play-services-ads can't be resolved here).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
