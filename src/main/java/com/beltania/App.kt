package com.beltania

import android.app.Application
import com.beltania.provider.sp.SharedPreferencesProvider
import com.beltania.util.AudioPlayer

/**
 * The application: hands its context to the settings and the sound player.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Both are lateinit, so this must run before any settings or sound is used.
        SharedPreferencesProvider.appContext = this
        AudioPlayer.appContext = this
    }
}
