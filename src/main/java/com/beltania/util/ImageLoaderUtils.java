/*
 * Decides whether a Context can still be used for a request by finding the Activity behind it,
 * either directly or as a ContextWrapper's base, and rejecting it once that Activity is finishing
 * or destroyed.
 */
package com.beltania.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                return !isDestroy((Activity) wrapper.getBaseContext());
            }
        }
        // Any other context, including an application context or null (instanceof is false for
        // null), counts as valid.
        return true;
    }

    private static boolean isDestroy(Activity activity) {
        if (activity == null) return true;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
