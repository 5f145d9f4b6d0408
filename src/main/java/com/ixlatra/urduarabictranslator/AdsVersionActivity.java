/*
 * Screen that shows the ads-version layout and connects its back image to a shared
 * AppClickListener built with selector 6 and this activity.
 */
package com.ixlatra.urduarabictranslator;

import android.os.Bundle;

import androidx.appcompat.app.AppClickListener;

public class AdsVersionActivity extends TTMABaseActivity {

    public final AppClickListener backClickListener = new AppClickListener(6, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ads_version);
        findViewById(R.id.img_back).setOnClickListener(this.backClickListener);
    }
}
