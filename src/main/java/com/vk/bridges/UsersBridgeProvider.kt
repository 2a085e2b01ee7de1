/*
 * Returns the package's usersBridge value on each call and creates nothing.
 */
package com.vk.bridges

/** The users bridge of the app. */
object UsersBridgeProvider {
    @JvmStatic
    fun get() = usersBridge
}
