/*
 * start clears the stop flag and posts a LongPollStarter at once; restart posts another one after
 * a delay, and stop drops every pending post.
 */
package com.vk.voip

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * The calls' long poll server: fetched once started (LongPollStarter) and handed to the listener on the main
 * thread; after a failure it is fetched again in [retryDelay] ms, until stopped.
 */
class VoipLongPoll(private val listener: (JSONObject) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    var isStopped = true
        private set

    val retryDelay = 5000L

    fun start() {
        isStopped = false
        restart(0)
    }

    fun stop() {
        isStopped = true
        // Removing all callbacks also drops a server that was posted but not yet delivered.
        handler.removeCallbacksAndMessages(null)
    }

    fun restart(delay: Long) {
        handler.postDelayed(LongPollStarter(this), delay)
    }

    fun onServer(server: JSONObject) {
        // Checked on the main thread at delivery, so a server arriving after stop is discarded.
        handler.post { if (!isStopped) listener(server) }
    }

    /**
     * Java-callable forms that take the poll as an argument.
     */
    companion object {
        @JvmStatic
        fun isStopped(poll: VoipLongPoll) = poll.isStopped

        @JvmStatic
        fun restart(poll: VoipLongPoll, delay: Long) = poll.restart(delay)

        @JvmStatic
        fun getRetryDelay(poll: VoipLongPoll) = poll.retryDelay
    }
}
