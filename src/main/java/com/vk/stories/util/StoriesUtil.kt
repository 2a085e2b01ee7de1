/*
 * Formats unix seconds relative to now; 1000L widens the product to Long so it cannot overflow.
 */
package com.vk.stories.util

import android.text.format.DateUtils

object StoriesUtil {
    /** A unix time (seconds) as "5 minutes ago" and the like. */
    @JvmStatic
    fun formatTime(time: Int): String = DateUtils.getRelativeTimeSpanString(time * 1000L, System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS).toString()
}
