/*
 * Sets selection on selectionView every time. When animate is true, it scales view on X and Y
 * together, bouncing on select and shrinking on deselect. A view that is already animating is
 * skipped. Views are tracked in a weak set, which the listener clears when the animation ends.
 */
package com.vk.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import java.util.Collections
import java.util.WeakHashMap

object LikeAnimator {
    /**
     * Weak keys keep this set from holding views in memory.
     */
    private val animatingViews = Collections.newSetFromMap(WeakHashMap<View, Boolean>())
    fun animateSelection(selectionView: View, view: View, selected: Boolean, animate: Boolean) {
        selectionView.isSelected = selected
        // Returns while an animation runs, so a quick toggle updates the selection but leaves the
        // current motion alone.
        if (!animate || animatingViews.contains(view)) return
        val animator = AnimatorSet()
        if (selected) {
            animator.playTogether(createLikeAnimator(view, View.SCALE_X), createLikeAnimator(view, View.SCALE_Y))
        } else {
            animator.playTogether(createUnlikeAnimator(view, View.SCALE_X), createUnlikeAnimator(view, View.SCALE_Y))
        }
        animator.addListener(LikeAnimationListener(view))
        animator.start()
        animatingViews.add(view)
    }

    private fun createLikeAnimator(target: View, property: Property<View, Float>): AnimatorSet {
        val result = AnimatorSet()
        // Snaps to 1.0, overshoots to 1.45 in 75 ms, dips to 0.91, rebounds to 1.03 and settles at
        // 1.0, taking 480 ms in total.
        result.playSequentially(ObjectAnimator.ofFloat(target, property, 1.0f).setDuration(0),
                ObjectAnimator.ofFloat(target, property, 1.45f).setDuration(75),
                ObjectAnimator.ofFloat(target, property, 0.91f).setDuration(140),
                ObjectAnimator.ofFloat(target, property, 1.03f).setDuration(165),
                ObjectAnimator.ofFloat(target, property, 1.0f).setDuration(100))
        return result
    }

    private fun createUnlikeAnimator(target: View, property: Property<View, Float>): AnimatorSet {
        val result = AnimatorSet()
        // Snaps to 1.0, shrinks to 0.8 and returns to 1.0, taking 340 ms in total.
        result.playSequentially(ObjectAnimator.ofFloat(target, property, 1.0f).setDuration(0),
                ObjectAnimator.ofFloat(target, property, 0.8f).setDuration(170),
                ObjectAnimator.ofFloat(target, property, 1.0f).setDuration(170))
        return result
    }

    /** Lets the view animate again once its animation ends or is cancelled. */
    private class LikeAnimationListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animatingViews.remove(view)
        }
    }
}
