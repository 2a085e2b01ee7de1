package com.vk.core.extensions

import com.vk.extensions.isDoubleClick

/**
 * Helpers for the actions of views.
 */
object ViewGroupExt {
    /** Runs a tap's action, unless it is the second tap of a double tap. */
    fun runAction(action: () -> Unit) {
        if (!isDoubleClick()) action()
    }
}
