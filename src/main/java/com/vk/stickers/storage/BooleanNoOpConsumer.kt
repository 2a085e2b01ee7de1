/*
 * Ignores every Boolean it receives, for subscriptions whose result goes unused.
 */
package com.vk.stickers.storage

import io.reactivex.functions.Consumer

internal object BooleanNoOpConsumer : Consumer<Boolean> {
    override fun accept(it: Boolean?) {
    }

}
