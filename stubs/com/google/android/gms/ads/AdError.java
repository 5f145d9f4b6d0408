// Stand-in for the Google Mobile Ads SDK's AdError (play-services-ads can't be resolved here).
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message, String domain) {
    }
}
