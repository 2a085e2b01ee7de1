/*
 * Implements UsersBridge as a singleton that forwards a profile open, with the caller's uid and
 * background flag, to OpenFunctions.openProfile.
 */
package com.vk.e

import android.content.Context
import com.vk.bridges.UsersBridge
import com.vk.common.links.OpenFunctions

/**
 * Opens profiles through the links' open functions.
 */
object VkUsersBridge : UsersBridge {
    override fun openProfile(context: Context, uid: Int, solidBackground: Boolean) {
        OpenFunctions.openProfile(context, uid, null, solidBackground, null)
    }
}
