/*
 * Each call returns a new Handler bound to the main thread's Looper.
 */
package com.vk.core.util

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : Function0<Handler> {
    override fun invoke() : Handler {
        return createHandler()
    }

    fun createHandler() : Handler {
        return Handler(Looper.getMainLooper())
    }
}
