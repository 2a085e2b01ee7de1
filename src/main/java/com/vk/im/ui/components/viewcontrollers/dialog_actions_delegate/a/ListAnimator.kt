/*
 * Both public calls go through fade, which first cancels any running fade, so only the newest
 * target alpha wins. Unanimated calls set alpha and visibility at once and run onEnd right away.
 * Animated calls first make the view visible so the fade can be seen, then animate alpha over
 * DURATION milliseconds with onEnd attached after the visibility listener.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/** Fades a view in or out; the view's visibility is set when a fade ends. */
class ListAnimator(val view: View) {
    var animator: Animator? = null
    var endListener: Animator.AnimatorListener? = null

    fun show(animated: Boolean) = fade(1f, View.VISIBLE, animated, null)

    fun hide(animated: Boolean, onEnd: (() -> Unit)?) = fade(0f, View.INVISIBLE, animated, onEnd)

    private fun fade(alpha: Float, visibility: Int, animated: Boolean, onEnd: (() -> Unit)?) {
        // Android also runs a cancelled animator's end listeners, so an interrupted hide still
        // calls its onEnd.
        animator?.cancel()
        if (!animated) {
            view.alpha = alpha
            view.visibility = visibility
            onEnd?.invoke()
            return
        }
        view.visibility = View.VISIBLE
        val end = VisibilityEndListener(this, visibility)
        endListener = end
        animator = ObjectAnimator.ofFloat(view, View.ALPHA, alpha).setDuration(DURATION).apply {
            addListener(end)
            if (onEnd != null) addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
            start()
        }
    }

    companion object {
        const val DURATION = 150L
    }
}
