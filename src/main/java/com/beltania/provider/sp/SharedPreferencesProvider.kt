package com.beltania.provider.sp

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in its SharedPreferences. App gives it the application context.
 */
class SharedPreferencesProvider {

    /**
     * Reads appContext at construction, so an instance made before App.onCreate throws.
     */
    private val sp: SharedPreferences = prefs(appContext)

    /** Stores a Boolean, Int, Long, Float or String; any other value is stored as its text. */
    fun put(key: String, value: Any) {
        val editor = sp.edit()
        // The stored type follows the value's runtime type. A Double 1.5, for example, is stored
        // as the text "1.5".
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        editor.apply()
    }

    /** Reads the value of the default's type, or the default when none is stored. */
    fun get(key: String, default: Any): Any? = when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default.toString())
    }

    companion object {
        const val NAME = "app_settings"
        lateinit var appContext: Context

        fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }
}
