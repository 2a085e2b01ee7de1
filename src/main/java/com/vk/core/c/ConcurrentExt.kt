/*
 * Runs lambdas on the main thread after a delay, keyed by token: each post first drops whatever is
 * still pending for that token, so repeats debounce.
 */
package com.vk.core.c

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

object ConcurrentExt {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(token: Any, delay: Long, action: () -> Unit) {
        mainHandler.removeCallbacksAndMessages(token)
        mainHandler.postAtTime(object : Runnable {
            override fun run() {
                action()
            }
        }, token, SystemClock.uptimeMillis() + delay)
    }

    @JvmStatic
    fun cancel(token: Any) {
        mainHandler.removeCallbacksAndMessages(token)
    }
}
