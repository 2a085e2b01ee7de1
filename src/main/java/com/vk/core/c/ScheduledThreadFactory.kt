/*
 * Creates scheduled threads numbered from the same VkExecutors.threadCounter as network threads;
 * uncaught exceptions go to ScheduledUncaughtExceptionHandler.
 */
package com.vk.core.c

import java.util.concurrent.ThreadFactory

internal object ScheduledThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable?): Thread =
        Thread(
            r, "vk-scheduled-thread-${VkExecutors.threadCounter.getAndIncrement()}").apply {
            uncaughtExceptionHandler = ScheduledUncaughtExceptionHandler
        }
}
