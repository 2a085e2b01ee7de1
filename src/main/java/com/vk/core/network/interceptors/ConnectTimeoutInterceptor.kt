/*
 * Cancels OkHttp calls that have not finished connecting in time. For each call, intercept
 * schedules a canceller on a background handler keyed by that call, and requestHeadersStart,
 * reached once the connection is up, removes it. If the deadline passes first, the canceller
 * records a tracker event and cancels the call. The same object serves as interceptor and event
 * listener, and the canceller is removed only through that listener callback.
 */
package com.vk.core.network.interceptors

import android.os.Handler
import android.os.HandlerThread
import com.vk.analytics.eventtracking.VkTracker
import com.vk.core.util.TimeProvider
import com.dalsaza.lite.utils.L
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor with eventListener
 */
object ConnectTimeoutInterceptor : EventListener(), Interceptor {
    private const val TAG = "NetworkRequestInterceptor"
    private val cancelThread = HandlerThread("vk-okhttp-cancel-by-timeout-thread", 1)
    private val timeProvider = TimeProvider()
    /**
     * The cancel thread is started on first use of handler, so no thread runs until a request is
     * intercepted.
     */
    private val handlerLazy = lazy {
        cancelThread.start()
        Handler(cancelThread.looper)
    }

    private val handler by handlerLazy

    // Intentionally does nothing.
    private fun logMessage(msg: String) {
    }

    private fun reportTimeout(chain: Interceptor.Chain, call: Call) {
        VkTracker.trackEvent("PERF.ERROR.CANCEL_CONNECTION", "timeout", chain.connectTimeoutMillis())
        L.d(TAG, "request canceled ${call.request().url()}")
    }



    /**
     * Reports the timeout, then cancels the call.
     */
    private class TimeoutCanceller(private val chain: Interceptor.Chain, private val call: Call): Runnable {
        override fun run() {
            reportTimeout(chain, call)
            call.cancel()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectTimeout = chain.connectTimeoutMillis()
        val call = chain.call()
        val canceller = TimeoutCanceller(chain, call)
        // The deadline is the connect timeout plus 500 ms past timeProvider's uptime; with a 10000
        // ms timeout the canceller fires 10500 ms after posting unless it is removed.
        handler.postAtTime(canceller, call, timeProvider.uptimeMillis() + (connectTimeout + 500))
        logMessage("request started ${call.request().url()}")
        return chain.proceed(chain.request())
    }

    override fun callStart(call: Call) {
        super.callStart(call)
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
    }

    override fun requestHeadersStart(call: Call) {
        logMessage("connect finished ${call.request().url()}")
        handler.removeCallbacksAndMessages(call)
    }
}
