package com.ixlatra.urduarabictranslator;

import android.os.Bundle;

import androidx.appcompat.app.b_2;

public class AdsVersionActivity extends TTMABaseActivity {

    public final b_2 backClickListener = new b_2(6, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ads_version);
        findViewById(R.id.img_back).setOnClickListener(this.backClickListener);
    }
}
