package androidx.appcompat.app;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.dispatch.DispatchHolder;

/**
 * The app's ad helper: whether ads show, the ad request of the banners, and the interstitial shown before the screen
 * of a counted action once the counter of DispatchHolder (kind 22) is due (every fifth counted action).
 */
public final class c_2 {
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public final Activity activity;
    // The request the banners load
    public final AdRequest n;
    // The loaded interstitial; null while none is loaded
    public InterstitialAd content;
    private Runnable callback;
    private boolean released;

    public c_2(Activity activity) {
        this.activity = activity;
        this.n = new AdRequest.Builder().build();
        if (x()) {
            loadInterstitial();
        }
    }

    /** Whether ads are removed: this edition shows ads. */
    public boolean y() {
        return false;
    }

    /** Whether ads show. */
    public boolean x() {
        return !y();
    }

    /** Whether ads show (the name MenuClickListener calls x() by). */
    public boolean isPrepared() {
        return x();
    }

    /** What runs once the interstitial is closed, or at once when none is shown. */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /** Shows the loaded interstitial and restarts the counter; runs the callback when it closes (at once if none). */
    public void show() {
        final Runnable next = callback;
        callback = null;
        InterstitialAd ad = content;
        if (!x() || ad == null) {
            if (next != null) {
                next.run();
            }
            return;
        }
        content = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadInterstitial();
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                onAdDismissedFullScreenContent();
            }
        });
        new DispatchHolder(activity).resetInterstitialCount();
        ad.show(activity);
    }

    private void loadInterstitial() {
        if (released) {
            return;
        }
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, n, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                if (!released) {
                    content = ad;
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                content = null;
            }
        });
    }

    /** Releases the interstitial when the screen goes away. */
    public void l() {
        released = true;
        content = null;
        callback = null;
    }
}
