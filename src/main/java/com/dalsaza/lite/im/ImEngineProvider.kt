/*
 * Holds one ImEngine built by init. get and getEngine return the same engine, and calling either
 * before init throws because engine is lateinit.
 */
package com.dalsaza.lite.im

import android.content.Context
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEngine

/** The app's one messaging engine, created at the app's start. */
object ImEngineProvider {
    private lateinit var engine: ImEngine

    @JvmStatic
    fun init(context: Context) {
        // Each call replaces the engine with a new one.
        engine = ImEngine(context, ImConfig())
    }

    @JvmStatic
    fun get() = engine

    @JvmStatic
    fun getEngine() = engine
}
