/*
 * Supplies the agreement page's fixed address as the URL that WebPageActivity loads.
 */
package com.zenvivel.privacy;

/**
 * The 用户协议 page.
 */
public class AgreementActivity extends WebPageActivity {
    public static final String URL = "http://docs.example/agreement";

    @Override
    protected String pageUrl() {
        return URL;
    }
}
