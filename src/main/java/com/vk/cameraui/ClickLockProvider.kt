/*
 * Builds a new TimeoutLock with 500 on every call, so callers never share a lock.
 */
package com.vk.cameraui

import com.vk.core.util.TimeoutLock

internal object ClickLockProvider : () -> TimeoutLock {
    override fun invoke(): TimeoutLock = TimeoutLock(500)
}
