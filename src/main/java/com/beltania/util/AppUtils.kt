/*
 * Vibrates the device once for a fixed 300 ms, doing nothing when the vibrator service is absent.
 */
package com.beltania.util

import android.content.Context
import android.os.Vibrator

/**
 * Small app helpers.
 */
object AppUtils {
    const val VIBRATE_MILLIS = 300L

    @Suppress("DEPRECATION")
    fun showVibrator(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(VIBRATE_MILLIS)
    }
}
