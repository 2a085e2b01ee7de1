/*
 * The success consumer of ApiCallbackDisposable's subscription. It passes each result to the
 * owner's callback, or drops it when there is none.
 */
package com.vk.api.base

import com.vk.api.base.ApiCallbackDisposable.Companion.cb
import io.reactivex.functions.Consumer

/**
 * Hands a result to the callback of an [ApiCallbackDisposable].
 */
internal class ApiCallbackDisposableSuccess<T>(private val owner: ApiCallbackDisposable<T>) : Consumer<T> {
    override fun accept(result: T) {
        owner.cb?.onSuccess(result)
    }
}
