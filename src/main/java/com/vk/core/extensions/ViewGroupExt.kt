/*
 * Helpers callable from Java for click listeners, start padding and a guard against a double tap.
 */
package com.vk.core.extensions

import android.support.v4.view.ViewCompat
import android.view.View
import com.vk.extensions.isDoubleClick

object ViewGroupExt {
    fun setOnClick(view: View, action: (View) -> Unit) = view.setOnClickListener(action)

    /**
     * Relative padding, so start is the left side in left-to-right layouts and the right side in
     * right-to-left ones; end is kept.
     */
    fun setPaddingStart(view: View, start: Int) =
            ViewCompat.setPaddingRelative(view, start, view.paddingTop, ViewCompat.getPaddingEnd(view), view.paddingBottom)

    /** Runs a tap's action, unless it is the second tap of a double tap. */
    fun runAction(action: () -> Unit) {
        if (!isDoubleClick()) action()
    }
}
