@file:JvmName("ViewExt")

package com.vk.extensions

import android.view.View

/** The child view with this id, as the type the caller names. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findView(id: Int): T = findViewById<View>(id) as T

/** Shows the view, or hides it (gone). */
fun View.makeVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
