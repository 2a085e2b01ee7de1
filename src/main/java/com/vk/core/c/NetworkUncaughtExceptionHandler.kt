/*
 * Reports a throwable that escapes a network thread to VkTracker as non-fatal.
 */
package com.vk.core.c

import com.vk.analytics.eventtracking.VkTracker

internal object NetworkUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread?, e: Throwable) {
        VkTracker.trackNonFatalThrowable(e)
    }
}
