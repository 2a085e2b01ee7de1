/*
 * Shows short toasts through the application context, so callers need no context but
 * AppContextHolder must be set.
 */
package com.vk.core.util

import android.widget.Toast

/**
 * Short toasts of the app's strings.
 */
object ToastUtils {
    @JvmStatic
    fun show(resId: Int) {
        Toast.makeText(AppContextHolder.context, resId, Toast.LENGTH_SHORT).show()
    }

    /** [show], as the subscribe error handler calls it. */
    @JvmStatic
    fun showToast(resId: Int) = show(resId)
}
