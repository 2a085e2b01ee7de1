/*
 * Returns SystemClock uptime in milliseconds, a clock that stops during deep sleep.
 */
package com.vk.core.util

import android.os.SystemClock

/**
 * The clock that handlers schedule by.
 */
class TimeProvider {
    fun uptimeMillis(): Long = SystemClock.uptimeMillis()
}
