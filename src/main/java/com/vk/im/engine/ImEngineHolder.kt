/*
 * Static access that returns whatever ImEngineProvider gives.
 */
package com.vk.im.engine

import com.dalsaza.lite.im.ImEngineProvider

/** The app's one messaging engine, as the messaging screens reach it. */
object ImEngineHolder {
    @JvmStatic
    fun get() = ImEngineProvider.get()
}
