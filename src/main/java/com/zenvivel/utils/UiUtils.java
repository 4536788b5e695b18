/*
 * Converts dp to whole pixels: dp times density plus 0.5, truncated, so 3 dp at density 1.5 gives
 * 5.
 */
package com.zenvivel.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class UiUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
