package com.vk.analytics.eventtracking

import com.dalsaza.lite.utils.L

/**
 * The app's event tracker.
 */
object VkTracker {
    /** Logs an exception that was caught. */
    fun logException(th: Throwable) = L.error(th)
}
