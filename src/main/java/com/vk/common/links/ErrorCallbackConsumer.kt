/*
 * Forwards each Rx error unchanged to the optional callback's onError.
 */
package com.vk.common.links

import io.reactivex.functions.Consumer

internal class ErrorCallbackConsumer(private val callback: OpenCallback?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback?.onError(t)
    }
}
