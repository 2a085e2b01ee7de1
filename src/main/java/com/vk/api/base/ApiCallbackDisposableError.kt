/*
 * The error consumer of ApiCallbackDisposable's subscription. It forwards each failure to the
 * owner's callback as a VKApiExecutionException.
 */
package com.vk.api.base

import com.vk.api.base.ApiCallbackDisposable.Companion.cb
import com.vk.api.sdk.exceptions.VKApiExecutionException
import io.reactivex.functions.Consumer

/**
 * Hands an error to the callback of an [ApiCallbackDisposable]; errors other than API ones become code 1.
 */
internal class ApiCallbackDisposableError<T>(private val owner: ApiCallbackDisposable<T>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Any other throwable is wrapped with code 1, an empty method and its message (or an empty
        // string). When there is no callback, nothing is reported.
        owner.cb?.onError(error as? VKApiExecutionException ?: VKApiExecutionException(1, "", false, error.message ?: ""))
    }
}
