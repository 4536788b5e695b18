/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): it sends nothing and only
 * logs each event it is given, so the app's event calls run.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<?, ?> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "kill process");
    }
}
