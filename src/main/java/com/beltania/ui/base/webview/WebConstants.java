/*
 * String keys for a title and a URL, kept in one place so senders and readers use the same names.
 */
package com.beltania.ui.base.webview;

public class WebConstants {
    public static final String INTENT_TAG_TITLE = "title";
    public static final String INTENT_TAG_URL = "url";
}
