package com.vk.common.links

import io.reactivex.functions.Consumer

/**
 * Consumer for sending throwable exception to callback
 */
internal class ThrowableCallbackConsumer(private val callback: OpenCallback?) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        callback?.onError(throwable)
    }
}
