/*
 * Passes each Rx error unchanged to the optional callback's onError method.
 */
package com.vk.common.links

import io.reactivex.functions.Consumer

internal class TypedErrorCallbackConsumer(private val callback: OpenCallback?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback?.onError(t)
    }

}
