/*
 * Reports whether the lock is still within its timeout window.
 */
package com.vk.core.util

import android.os.SystemClock

/**
 * Locked for [timeout] ms after each [lock].
 */
class TimeoutLock(private val timeout: Long) {
    /**
     * -1 means the lock has never been taken; each lock call restarts the window.
     */
    private var lockedAt = -1L

    fun lock() {
        lockedAt = SystemClock.elapsedRealtime()
    }

    /**
     * Uses elapsedRealtime, which wall-clock changes do not affect. Example: with timeout 500 and
     * a lock at 1000, the lock holds through 1499 and is free from 1500.
     */
    fun isLocked(): Boolean = lockedAt >= 0 && SystemClock.elapsedRealtime() - lockedAt < timeout

    fun isBlocked(): Boolean = isLocked()
}
