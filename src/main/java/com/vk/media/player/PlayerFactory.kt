/*
 * Posts player callbacks, each wrapped in a PlayerTask, to a handler on the main looper;
 * handleCallback instead runs one immediately on the calling thread, the static form through the
 * given instance.
 */
package com.vk.media.player

import android.os.Handler
import android.os.Looper
import com.vk.media.player.utils.PlayerUtilsCallback

/**
 * Runs the players' work on the main thread.
 */
object PlayerFactory {
    private val handler = Handler(Looper.getMainLooper())

    fun post(callback: PlayerUtilsCallback) {
        handler.post(PlayerTask(callback))
    }

    fun handleCallback(callback: PlayerUtilsCallback) = callback.run()

    @JvmStatic
    fun handleCallback(factory: PlayerFactory, callback: PlayerUtilsCallback) = factory.handleCallback(callback)
}
