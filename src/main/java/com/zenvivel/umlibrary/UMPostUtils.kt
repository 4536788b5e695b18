/*
 * Forwards events, with or without string attributes, and a process-kill notice to MobclickAgent,
 * passing every argument on unchanged.
 */
package com.zenvivel.umlibrary

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Analytics events, handed on to the Umeng analytics SDK.
 */
object UMPostUtils {

    fun onEvent(context: Context, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }

    fun onEventMap(context: Context, eventId: String, map: Map<out String?, String?>) {
        MobclickAgent.onEvent(context, eventId, map)
    }

    fun onKillProcess(context: Context) {
        MobclickAgent.onKillProcess(context)
    }
}
