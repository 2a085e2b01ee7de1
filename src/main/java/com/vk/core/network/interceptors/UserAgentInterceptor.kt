/*
 * Sets the User-Agent header of every outgoing request to the given string, replacing any value
 * already present, then passes the request on.
 */
package com.vk.core.network.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor constructor(private val ua: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder().header("User-Agent", ua).build()

        return chain.proceed(newRequest)
    }

}
