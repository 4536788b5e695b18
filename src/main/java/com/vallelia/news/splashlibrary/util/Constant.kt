package com.vallelia.news.splashlibrary.util

/**
 * Splash library settings.
 */
object Constant {
    /** Logs the request and its reply when true. */
    const val DEBUG = false

    /** Address of the splash server; the request time in milliseconds is appended to it. */
    @JvmField
    var SPLASH_URL = "https://screen.api.splash-service.example:421/SupportService/GetScreenSupports?time="
}
