/*
 * Supplies the privacy policy page's fixed address as the URL that WebPageActivity loads.
 */
package com.zenvivel.privacy;

/**
 * The 隐私政策 page.
 */
public class PrivacyPolicyActivity extends WebPageActivity {
    public static final String URL = "http://docs.example/privacy";

    @Override
    protected String pageUrl() {
        return URL;
    }
}
