/*
 * Small View helpers for padding, screen bounds and click listeners.
 */
package com.vk.core.extensions

import android.graphics.Rect
import android.view.View

fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

/** The view's bounds on the screen. */
fun View.screenRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // A view at (10, 20) on screen that is 100 by 50 gives Rect(10, 20, 110, 70).
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun View.onClick(action: (View) -> Unit) = setOnClickListener(action)
