package com.vk.core.util

/**
 * Server-style time: seconds since the epoch.
 */
object TimeUtils {
    @JvmStatic
    fun currentTime(): Int = (System.currentTimeMillis() / 1000).toInt()
}
