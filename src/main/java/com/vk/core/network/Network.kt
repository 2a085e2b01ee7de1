/*
 * Builds one OkHttp client on first use. Its dispatcher runs calls on VkExecutors.networkExecutor,
 * UserAgentInterceptor adds the user agent, and ConnectTimeoutInterceptor serves as both an
 * interceptor and the event listener.
 */
package com.vk.core.network

import android.os.Build
import com.dalsaza.lite.R
import com.vk.core.c.VkExecutors
import com.vk.core.network.interceptors.ConnectTimeoutInterceptor
import com.vk.core.network.interceptors.UserAgentInterceptor
import com.vk.core.util.AppContextHolder
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/**
 * The app's OkHttp client: its user agent on every request, calls stuck in connecting cancelled, calls run on the
 * network threads of [VkExecutors].
 */
object Network {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .dispatcher(Dispatcher(VkExecutors.networkExecutor))
            .addInterceptor(UserAgentInterceptor(userAgent()))
            .addInterceptor(ConnectTimeoutInterceptor)
            .eventListener(ConnectTimeoutInterceptor)
            .build()
    }

    /** What a client is for; each uses the one client. */
    enum class ClientType { CLIENT_PLAYER }

    @JvmStatic
    fun getClient(type: ClientType): OkHttpClient = client

    /** The proxy that video streams may go through; a null host means none. */
    var proxy = Proxy(null)

    class Proxy(val host: String?)

    private fun userAgent(): String {
        val name = AppContextHolder.context.getString(R.string.app_name)
        // Formed as the app name followed, in brackets, by the Android release, the SDK level and
        // the device model.
        return "$name (Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT}; ${Build.MODEL})"
    }
}
