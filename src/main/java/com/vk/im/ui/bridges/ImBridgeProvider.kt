/*
 * Holds the one ImBridge the app sets, and declares the narrower bridges that open chats, pick
 * users and get photos.
 */
package com.vk.im.ui.bridges

import android.content.Intent
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.fragments.ChatFragment
import com.vk.navigation.ActivityLauncher

/** The app's bridge, set at its start. */
object ImBridgeProvider {
    /**
     * Because it is lateinit, calling get before set throws UninitializedPropertyAccessException;
     * a later set replaces the bridge.
     */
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

/** Picks users: their ids come back with [requestCode] ("result", the picked profiles); [exclude] are not offered. */
interface ImUsersBridge {
    fun pickMembers(launcher: ActivityLauncher, multi: Boolean, globalSearch: Boolean, requestCode: Int, title: String?, exclude: List<Int>)
}

/** Gets a photo for [requestCode]: picked from the gallery ("file") or taken with the camera ("output"). */
interface ImMediaBridge {
    fun pickPhoto(launcher: ActivityLauncher, requestCode: Int)

    fun takePhoto(launcher: ActivityLauncher, requestCode: Int)

    /** A photo pick's result: as [data] gives it, or the file the camera of [takePhoto] wrote (under "file"). */
    fun photoResult(data: Intent?): Intent?
}
