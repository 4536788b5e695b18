/*
 * Reads and writes three ints in one private preferences file, which sp opens on every call. The
 * rotation index reads 0 and the version flag reads -1 until something is stored. Writes use
 * apply, so the value is visible to the next read at once and reaches disk later. The delayed time
 * has a setter and no getter.
 */
package com.vallelia.news.splashlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Splash settings kept in SharedPreferences: the rotation index, the version flag of the last run
 * and the splash interval.
 */
public class SPGlobalConfigMgr {
    private static final String NAME = "splash_global_config";
    private static final String KEY_LUNBO_INDEX = "lunbo_index";
    private static final String KEY_VERSION_FLAG = "version_flag";
    private static final String KEY_DELAYED_TIME = "delayed_time";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getLunBoIndex(Context context) {
        return sp(context).getInt(KEY_LUNBO_INDEX, 0);
    }

    public static void setLunBoIndex(Context context, int index) {
        sp(context).edit().putInt(KEY_LUNBO_INDEX, index).apply();
    }

    public static int getVersionFlag(Context context) {
        return sp(context).getInt(KEY_VERSION_FLAG, -1);
    }

    public static void setVersionFlag(Context context, int version) {
        sp(context).edit().putInt(KEY_VERSION_FLAG, version).apply();
    }

    public static void setDelayedTime(Context context, int delayedTime) {
        sp(context).edit().putInt(KEY_DELAYED_TIME, delayedTime).apply();
    }
}
