package com.beltania.util

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the app's raw sounds; each play starts its own player, so sounds may overlap. App gives it
 * the application context.
 */
object AudioPlayer {
    lateinit var appContext: Context
    private val players = ArrayList<MediaPlayer>()

    fun play(rawId: Int, loop: Boolean) {
        // create returns null when the sound cannot be prepared, and then nothing plays.
        val player = MediaPlayer.create(appContext, rawId) ?: return
        player.isLooping = loop
        // A looping player never completes, so it stays in players until release is called.
        player.setOnCompletionListener {
            players.remove(it)
            it.release()
        }
        players.add(player)
        player.start()
    }

    fun release() {
        players.forEach { it.release() }
        players.clear()
    }
}
