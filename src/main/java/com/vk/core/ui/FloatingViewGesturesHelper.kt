/*
 * Returns a view to a given horizontal offset and zero vertical offset, either at once or through
 * the view's property animator.
 */
package com.vk.core.ui

import android.view.View

/**
 * Moves a floating view; resetPosition puts it back where it started.
 */
class FloatingViewGesturesHelper(private val view: View) {
    fun resetPosition(translationX: Float = 0f, animate: Boolean = false) {
        // A ViewPropertyAnimator starts by itself, so no start call is needed.
        if (animate) {
            view.animate().translationX(translationX).translationY(0f)
        } else {
            view.translationX = translationX
            view.translationY = 0f
        }
    }
}
