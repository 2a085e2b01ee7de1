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
     * The cancel thread starts only on first use, because a looper exists only after start.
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
        VkTracker.trackEvent("PERF.ERROR.CANCEL_CONNECTION", "timeout", chain.d())
        L.d(TAG, "request canceled ${call.a().a()}")
    }



    /**
     * Reports the timeout, then calls c() on the call.
     */
    private class TimeoutCanceller(private val chain: Interceptor.Chain, private val call: Call): Runnable {
        override fun run() {
            reportTimeout(chain, call)
            call.c()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectTimeout = chain.d()
        val call = chain.c()
        val canceller = TimeoutCanceller(chain, call)
        // The call is the token, so a later removeCallbacksAndMessages(call) drops this canceller.
        // With connectTimeout 10000 it runs at uptime + 10500 ms.
        handler.postAtTime(canceller, call, timeProvider.uptimeMillis() + (connectTimeout + 500))
        logMessage("request started ${call.a().a()}")
        return chain.proceed(chain.a())
    }

    override fun c(call: Call) {
        super.c(call)
    }

    override fun a(call: Call) {
        super.a(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
    }

    override fun a(call: Call, byteCount: Long) {
        super.a(call, byteCount)
    }

    /**
     * Removes the pending canceller for this call, so the call is not cancelled afterwards.
     */
    override fun b(call: Call) {
        logMessage("connect finished ${call.a().a()}")
        handler.removeCallbacksAndMessages(call)
    }
}
