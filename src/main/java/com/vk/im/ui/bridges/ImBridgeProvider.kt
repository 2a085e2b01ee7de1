package com.vk.im.ui.bridges

import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.fragments.ChatFragment

/** The app's bridge, set at its start. */
object ImBridgeProvider {
    private lateinit var bridge: ImBridge

    @JvmStatic
    fun set(bridge: ImBridge) {
        this.bridge = bridge
    }

    @JvmStatic
    fun get() = bridge
}

/** Opens chats. */
interface ImChatsBridge {
    fun builder(): ChatFragment.Builder
}
