/*
 * Global API settings that ApiRequest reads on every call. The host is kept in private
 * preferences, so setHost changes the very next request. It also holds the fixed version sent as
 * v, the replaceable HTTP client and the restriction callback.
 */
package com.vk.api.base

import android.content.Context
import com.vk.core.util.AppContextHolder
import com.vk.core.network.Network
import okhttp3.OkHttpClient

/**
 * Where and how API requests go: the host (setting "api_host"), the API version and the HTTP client.
 */
object ApiConfig {
    const val DEFAULT_HOST = "https://api.vk.com"
    const val VERSION = "5.90"

    /** Told about account restrictions; none by default. */
    interface Callback {
        fun isRestricted(): Boolean
    }

    @JvmField
    var callback: Callback = object : Callback {
        override fun isRestricted() = false
    }

    @JvmStatic
    val host: String
        get() = AppContextHolder.context.getSharedPreferences("api", Context.MODE_PRIVATE).getString("api_host", DEFAULT_HOST)!!

    @JvmStatic
    fun setHost(host: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        AppContextHolder.context.getSharedPreferences("api", Context.MODE_PRIVATE).edit().putString("api_host", host).apply()
    }

    @JvmField
    var client: OkHttpClient = Network.client
}
