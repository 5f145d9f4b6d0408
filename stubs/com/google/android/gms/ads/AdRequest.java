// Stand-in for the Google Mobile Ads SDK's AdRequest (play-services-ads can't be resolved here): no ad service is called.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
