package com.vk.core.ui

/**
 * Adapts a default position reset of helper into a no-argument callback.
 */
internal class FloatingViewResetAction(private val helper : FloatingViewGesturesHelper, private val viewWidth : Int) : () -> Unit {
    override fun invoke() {
        resetPosition()
    }

    fun resetPosition() {
        // Both arguments are left at their defaults
        this.helper.resetPosition()
    }
}
