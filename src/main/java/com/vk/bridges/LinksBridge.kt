/*
 * Declares one call that opens a URL, with an optional referrer and success, error and finish
 * callbacks; what the Boolean means is up to implementations.
 */
package com.vk.bridges

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * Opens links for the parts of the app that don't know the link processor.
 */
interface LinksBridge {
    fun handleLink(context: Context, url: Uri, solidBackground: Boolean, action: String?, referrer: Bundle?, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?, onFinish: (() -> Unit)?): Boolean
}
