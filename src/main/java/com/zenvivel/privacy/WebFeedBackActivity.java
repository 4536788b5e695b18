/*
 * Supplies the feedback page's fixed address as the URL that WebPageActivity loads.
 */
package com.zenvivel.privacy;

/**
 * The 意见反馈 page.
 */
public class WebFeedBackActivity extends WebPageActivity {
    public static final String URL = "http://docs.example/feedback";

    @Override
    protected String pageUrl() {
        return URL;
    }
}
