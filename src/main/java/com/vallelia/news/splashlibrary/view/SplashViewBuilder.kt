package com.vallelia.news.splashlibrary.view

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

/**
 * What a splash needs: the host activity and container, the look, the ad SDK ids and the caller's
 * callback. build() makes the SplashView, which adds itself to viewGroup.
 */
class SplashViewBuilder {
    var activity: FragmentActivity? = null
    /**
     * Reading viewGroup or callBack before they are set throws, so set both before build().
     */
    lateinit var viewGroup: ViewGroup
    var isShowIcon = true
    var isFullShow = false
    var defaultBgResId = 0
    var ttAppId = ""
    var ttNativePosID = ""
    var bdAppId = ""
    var bdNativePosID = ""
    /**
     * A number, unlike the other ad ids; 0 when not set.
     */
    var ksNativePosID = 0L
    var txNativePosID = ""
    lateinit var callBack: CallBack

    fun build(): SplashView = SplashView(this)

    interface CallBack {
        fun onSuccess()

        fun onFailed()

        fun onSkip()

        fun onClick()
    }
}
