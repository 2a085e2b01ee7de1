package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Clears the list animator's animator and end listener, then applies the visibility given at
 * construction.
 */
internal class VisibilityEndListener(
    private val listAnimator: ListAnimator,
    private val visibility: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        listAnimator.animator = null
        listAnimator.endListener = null
        listAnimator.view.visibility = visibility
    }
}
