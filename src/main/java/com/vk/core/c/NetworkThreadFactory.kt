/*
 * Creates network threads numbered from VkExecutors.threadCounter, which scheduled threads also
 * draw on, sending uncaught exceptions to NetworkUncaughtExceptionHandler.
 */
package com.vk.core.c

import java.util.concurrent.ThreadFactory

internal object NetworkThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable?): Thread =
        Thread(
            r, "vk-network-thread-${VkExecutors.threadCounter.getAndIncrement()}").apply {
            uncaughtExceptionHandler = NetworkUncaughtExceptionHandler
        }
}
