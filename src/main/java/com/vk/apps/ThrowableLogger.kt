package com.vk.apps

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/**
 * Consumer that logs the received throwable.
 */
internal object ThrowableLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Only logs; the throwable is not rethrown.
        L.d(t)
    }

}
