/*
 * Runs an API request either blocking or as an Rx subscription and reports the outcome to an
 * optional callback. An optional Context, set through the fluent setters before running, is
 * attached with a timeout via attachContext; without one, the observable is used unchanged. Both
 * paths take only the first element.
 */
package com.vk.api.base

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.extensions.attachContext
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

class ApiCallbackDisposable<T>(
        private val request: ApiRequest<T>,
        private val callback: ApiCallback<in T>?) : ApiThreadHolder() {

    // contextInfo
    private var context: Context? = null
    private var timeout = 0L

    companion object {
        val <T> ApiCallbackDisposable<T>.cb
            get() = callback
    }

    // observable configuration
    private fun Observable<T>.applyContext(): Observable<T> {
        val context = this@ApiCallbackDisposable.context ?: return this
        // Falls back to the plain observable when attachContext returns null.
        return this.attachContext(context, timeout) ?: this
    }

    // initialization
    @Suppress("unused")
    fun setContext(context: Context): ApiCallbackDisposable<T> {
        this.context = context
        return this
    }

    @Suppress("unused")
    fun setContextWithTimeout(context: Context, timeout: Long = 200): ApiCallbackDisposable<T> {
        this.context = context
        this.timeout = timeout
        return this
    }

    // execution
    fun execute(): Boolean {
        var result: T? = null
        try {
            // An empty stream makes blockingGet return null, so the callback gets onSuccess(null)
            // and execute returns false.
            result = request.toSyncObservable(this)
                    .applyContext()
                    .singleElement()
                    .blockingGet()
            callback?.onSuccess(result)
        } catch (error: Exception) {
            // Only VKApiExecutionException reaches the callback as is; any other exception is
            // replaced by a generic one with code 1.
            if (error is VKApiExecutionException && callback != null) {
                callback.onError(error)
                return false
            }
            callback?.onError(VKApiExecutionException(1, "", false, ""))
            return false
        }
        return result != null
    }

    @Suppress("unused")
    fun withContext(context: Context) = setContextWithTimeout(context)

    /**
     * Success and errors go through helper consumers, and completing with no element calls
     * onSuccess(null).
     */
    fun subscribe(): Disposable = request
            .toObservable(this)
            .applyContext()
            .singleElement()
            .subscribe(
            ApiCallbackDisposableSuccess(this),
            ApiCallbackDisposableError(this),
            Action { callback?.onSuccess(null) }
    )
}
