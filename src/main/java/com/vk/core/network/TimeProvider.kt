/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.vk.core.network

/** The time the network answers go by; here the device's clock (ms). */
object TimeProvider {
    @JvmStatic
    fun currentTime() = System.currentTimeMillis()
}
