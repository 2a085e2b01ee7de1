package com.vk.extensions

import android.os.SystemClock
import android.view.View

private var lastClickTime = Long.MIN_VALUE / 2

/**
 * True when this call comes within 400 ms of the previous one, so a second tap does not act twice.
 */
fun isDoubleClick(): Boolean {
    val now = SystemClock.uptimeMillis()
    val double = now - lastClickTime < 400
    lastClickTime = now
    return double
}

/** Shows the view, or hides it without keeping its room. */
fun View.setVisibleWo(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
