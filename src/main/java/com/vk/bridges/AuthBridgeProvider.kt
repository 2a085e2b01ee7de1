/*
 * Both accessors return the object itself, and each query reads the current account again rather
 * than keeping one.
 */
package com.vk.bridges

import com.dalsaza.lite.auth.VKAccountManager

/** The signed-in account. */
object AuthBridgeProvider {
    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun get() = this

    fun currentUserId() = VKAccountManager.getCurrent().uid

    fun getAccount() = VKAccountManager.getCurrent()
}
