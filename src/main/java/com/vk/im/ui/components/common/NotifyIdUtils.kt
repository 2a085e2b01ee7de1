package com.vk.im.ui.components.common

import android.widget.Toast
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder
import com.vk.im.ui.R

object NotifyIdUtils {
    /** Tells the user that an action failed: the server's message for an API error, else a generic one. */
    @JvmStatic
    fun showError(error: Throwable) {
        val context = AppContextHolder.context
        val text = (error as? VKApiExecutionException)?.message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.vkim_error_common)
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
