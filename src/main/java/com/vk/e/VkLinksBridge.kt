package com.vk.e

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.vk.bridges.LinksBridge
import com.vk.common.links.LinkProcessor

/**
 * Opens every link through [LinkProcessor] and always reports it as handled
 */
object VkLinksBridge : LinksBridge {

    override fun handleLink(context: Context, url: Uri, solidBackground: Boolean, action: String?, referrer: Bundle?, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?, onFinish: (() -> Unit)?): Boolean {
        // Ignores solidBackground, action and all three callbacks, and reports true whatever
        // openLink does.
        LinkProcessor.openLink(context, url.toString(), referrer)
        return true
    }
}
