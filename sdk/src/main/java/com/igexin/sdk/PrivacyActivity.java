/*
 * Shows a full-screen web page whose URL, and optionally its title, come from string resources
 * looked up by name at runtime, with page loading handled by PrivacyWebViewClient.
 */
package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        this.setContentView(webView);

        try {
            this.setTitle(getStringResource("getui_privacy_detail_activity_title"));
        } catch (Exception e) {
            // the title resource is optional
        }

        // Setting the client before loadUrl means even the first page load goes through it.
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        // Unlike the title, this lookup is not guarded, so a missing URL resource makes onCreate
        // throw.
        webView.loadUrl(getStringResource("getui_privacy_detail_url"));
    }

    private String getStringResource(String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }
}
