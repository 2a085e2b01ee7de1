/*
 * Creates threads that all share one name, run at minimum priority, and route uncaught exceptions
 * to LowPriorityUncaughtExceptionHandler.
 */
package com.vk.core.c

import java.util.concurrent.ThreadFactory

internal object LowPriorityThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable?): Thread =
        Thread(r, "vk-low-priority-thread").apply {
            priority = Thread.MIN_PRIORITY
            uncaughtExceptionHandler = LowPriorityUncaughtExceptionHandler
        }
}
