package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that shows one web page of the product: the user agreement, the privacy policy or
 * the feedback form.
 */
public abstract class WebPageActivity extends Activity {

    protected abstract String pageUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without a WebViewClient, followed links would leave for the browser; with one they load
        // in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(pageUrl());
    }
}
