/*
 * Wraps a dedicated HandlerThread, started at construction, and queues Runnables on its looper;
 * post and delayed posts share one path, and failures to post or cancel are logged rather than
 * thrown.
 */
package com.vk.core.c

import android.os.Handler
import android.os.HandlerThread
import com.dalsaza.lite.utils.L

class DispatchQueue(threadName: String, priority: Int) {
    private val thread = HandlerThread(threadName, priority)
    private val handler: Handler

    init {
        thread.start()
        handler = Handler(thread.looper)
    }

    fun cancel(runnable: Runnable) {
        try {
            handler.removeCallbacks(runnable)
        } catch (e: Exception) {
            L.e("cancel task failure", e)
        }
    }

    fun post(runnable: Runnable) {
        val time: Long = 0
        postDelayed(runnable, time)
    }

    fun postDelayed(runnable: Runnable, time: Long = 0) {
        try {
            // A time of zero or less posts immediately, so -5 behaves like post.
            if (time <= 0) {
                handler.post(runnable)
            } else {
                handler.postDelayed(runnable, time)
            }
        } catch (e: Exception) {
            L.e("post task failure", e)
        }
    }
}
