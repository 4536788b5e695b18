package com.beltania.provider.sp

import android.content.Context

/**
 * Named app settings.
 */
object PreferenceSetting {
    const val KEY_SHOW_THUMB_UPED = "show_thumb_uped"

    /** Marks that the user has been asked for a thumb-up. */
    fun setShowThumbUped(context: Context, showed: Boolean) {
        // Writes to the same file as SharedPreferencesProvider. apply saves in the background.
        SharedPreferencesProvider.prefs(context).edit().putBoolean(KEY_SHOW_THUMB_UPED, showed).apply()
    }
}
