/*
 * Three pools, each built lazily on first use and naming its threads through its own factory;
 * networkExecutor feeds the OkHttp dispatcher in Network. The two handlers below report a thread's
 * failure to VkTracker as non-fatal.
 */
package com.vk.core.c

import com.vk.analytics.eventtracking.VkTracker
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's shared thread pools, each with its own thread factory.
 */
object VkExecutors {
    /** Numbers the network and scheduled threads. */
    val threadCounter = AtomicInteger()

    /** Runs the calls of the app's OkHttp client. */
    val networkExecutor: ExecutorService by lazy { Executors.newCachedThreadPool(NetworkThreadFactory) }

    /**
     * One thread, so tasks run one at a time in the order they were submitted.
     */
    val lowPriorityExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor(LowPriorityThreadFactory) }

    /**
     * One core thread, so due tasks that overlap wait for each other.
     */
    val scheduledExecutor: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(1, ScheduledThreadFactory) }
}

/** Reports what fails on a low-priority thread as non-fatal. */
internal object LowPriorityUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    /**
     * The failure is only reported; nothing is rethrown.
     */
    override fun uncaughtException(t: Thread?, e: Throwable) = VkTracker.trackNonFatalThrowable(e)
}

/** Reports what fails on a scheduled thread as non-fatal. */
internal object ScheduledUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread?, e: Throwable) = VkTracker.trackNonFatalThrowable(e)
}
