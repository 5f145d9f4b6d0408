/*
 * Shows the privacy policy page from the server in an embedded web view, with a back icon and a
 * button, each handled by a numbered click listener.
 */
package com.ixlatra.urduarabictranslator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.button.MaterialButton;

import app.listeners.PrivacyPolicyClickListener;
import app.util.AppUtils;

public class PrivatePolicyActivity extends TTMABaseActivity {
    public MaterialButton gotoPrivacyPolicyButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_private_policy);
        WebView webView = findViewById(R.id.webview);
        gotoPrivacyPolicyButton = findViewById(R.id.btn_goto_private_policy_page);

        // With its own WebViewClient, links followed on the page load inside this view instead of
        // starting a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // The address is built by AppUtils from the private_policy_url string resource.
        webView.loadUrl(AppUtils.getServerUrl(this, R.string.private_policy_url));

        CustomBackIcon imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new PrivacyPolicyClickListener(this, 0));

        gotoPrivacyPolicyButton.setOnClickListener(new PrivacyPolicyClickListener(this, 1));
    }
}
