/*
 * Builds a WebView in code as the whole content, takes the screen title from one extra and loads
 * the URL from another. startCommonWeb packs both extras into the launching intent.
 */
package com.beltania.ui.base.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity

/**
 * Shows a web page under a title, both given in the WebConstants extras.
 */
class WebViewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(WebConstants.INTENT_TAG_TITLE)
        val webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without a URL extra nothing is loaded and the page stays blank.
        intent.getStringExtra(WebConstants.INTENT_TAG_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        /**
         * A null activity starts nothing.
         */
        fun startCommonWeb(activity: Activity?, title: String, url: String) {
            activity?.startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra(WebConstants.INTENT_TAG_TITLE, title)
                    .putExtra(WebConstants.INTENT_TAG_URL, url)
            )
        }
    }
}
