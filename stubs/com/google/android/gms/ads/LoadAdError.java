// Stand-in for the Google Mobile Ads SDK's LoadAdError (play-services-ads can't be resolved here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
