/*
 * Turns finished or failed actions into short toasts on the application context. An API error with
 * a non-empty message shows that message; any other throwable, or an API error with an empty
 * message, shows the generic error text. The two extensions give Kotlin callers the same helpers
 * on a Throwable.
 */
package com.vk.im.ui.components.common

import android.widget.Toast
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder
import com.vk.im.ui.R

/** Notices shown to the user once an action is done. */
enum class NotifyId(val textRes: Int) {
    MEMBERS_INVITED(R.string.vkim_members_invited)
}

object NotifyIdUtils {
    /** The server's message for an API error, else a generic one. */
    @JvmStatic
    fun getErrorText(error: Throwable): String =
        (error as? VKApiExecutionException)?.message?.takeIf { it.isNotEmpty() } ?: AppContextHolder.context.getString(R.string.vkim_error_common)

    /** Tells the user that an action failed. */
    @JvmStatic
    fun showError(error: Throwable) {
        Toast.makeText(AppContextHolder.context, getErrorText(error), Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(notifyId: NotifyId) {
        Toast.makeText(AppContextHolder.context, notifyId.textRes, Toast.LENGTH_SHORT).show()
    }
}

fun Throwable.toErrorText() = NotifyIdUtils.getErrorText(this)

fun Throwable.notifyError() = NotifyIdUtils.showError(this)
