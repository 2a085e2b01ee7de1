package com.vk.bridges

import android.content.Context
import android.content.Intent
import com.dalsaza.lite.attachments.DefaultAttachment

/** Shares an attachment's address through the apps that take text. */
object SharingBridgeProvider {
    @JvmStatic
    fun getInstance() = this

    fun share(context: Context, attachment: DefaultAttachment) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://vk.com/$attachment")
        context.startActivity(Intent.createChooser(send, null))
    }
}
