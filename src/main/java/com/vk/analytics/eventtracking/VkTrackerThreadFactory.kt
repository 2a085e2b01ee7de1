/*
 * Creates the event-tracking worker threads, each given the same fixed name and a shared handler
 * for exceptions that escape its runnable.
 */
package com.vk.analytics.eventtracking

import java.util.concurrent.ThreadFactory

internal object VkTrackerThreadFactory : ThreadFactory {

    override fun newThread(runnable: Runnable) : Thread {
        val trackingThread = Thread(runnable, "vk-event-tracking-thread")
        trackingThread.uncaughtExceptionHandler = VkTrackerExceptionHandler
        return trackingThread
    }

}
