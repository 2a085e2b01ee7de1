/*
 * A contract for turning the raw text of an API answer into a typed result.
 */
package com.vk.api.sdk

/** Turns an API answer's text into its result. */
interface VKApiResponseParser<T> {
    fun parse(response: String): T
}
