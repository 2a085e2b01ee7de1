/*
 * Supplies Rx error consumers that hand stream errors to L.error.
 */
package com.vk.core.util

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/**
 * Shared Rx consumers.
 */
object RxUtil {
    /** Logs the error of a stream. */
    @JvmStatic
    fun errorConsumer(): Consumer<Throwable> = Consumer { L.error(it) }

    /**
     * Returns a new consumer of the same kind on every call.
     */
    @JvmStatic
    fun errorLogger() = errorConsumer()
}
