package com.vk.bridges

import com.dalsaza.lite.auth.VKAccountManager

/** The signed-in account. */
object AuthBridgeProvider {
    @JvmStatic
    fun getInstance() = this

    fun getAccount() = VKAccountManager.getCurrent()
}
