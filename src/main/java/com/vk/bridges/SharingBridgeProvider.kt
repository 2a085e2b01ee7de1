/*
 * Opens SharingFragment through Navigator with a single link argument built from the attachment's
 * string form.
 */
package com.vk.bridges

import android.content.Context
import android.os.Bundle
import com.dalsaza.lite.attachments.DefaultAttachment
import com.vk.navigation.Navigator
import com.vk.sharing.SharingFragment

/** Shares an attachment's address to one of the user's dialogs, on the share screen. */
object SharingBridgeProvider {
    @JvmStatic
    fun getInstance() = this

    fun share(context: Context, attachment: DefaultAttachment) {
        // The attachment's toString supplies everything after the host, so its format decides the
        // shared link.
        Navigator(SharingFragment::class.java, Bundle().apply { putString("link", "https://vk.com/$attachment") }).go(context)
    }
}
