/*
 * Helpers for the fullscreen cover dialog. A root layout takes focus so the back key closes the
 * dialog. A runnable redoes the dialog's layout from the presenter's parallax. Two animator
 * listeners pin the hide or show animation to its final frame before running a follow-up.
 */
package com.vk.profile.ui.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.vk.profile.ui.community.CommunityParallax

/**
 * The fullscreen cover's root over the activity's content; the back key closes the dialog.
 */
class CoverDialogRootLayout(private val dialog: CoverDialog, context: Context) : FrameLayout(context) {
    init {
        isFocusableInTouchMode = true
        // Holding focus lets key events be dispatched to this layout.
        requestFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Both the down and up events of back are consumed, and only the up dismisses, so one
            // press closes the dialog once.
            if (event.action == KeyEvent.ACTION_UP) dialog.dismiss()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}

/** Lays the fullscreen cover out again after the activity's size changed. */
class CoverDialogRelayoutTask(private val dialog: CoverDialog) : Runnable {
    override fun run() {
        // Without a parallax there is nothing to lay out against, so the task does nothing.
        dialog.presenter.getParallax()?.let {
            dialog.animator.resetLayout(dialog.pager, dialog.contentView, dialog.contentAnchor, it)
        }
    }
}

/** Lands the hide animation on its last frame, then runs the action. */
class HideAnimatorListener(private val animator: CoverDialogAnimator, private val view: CoverViewPager, private val decorView: View?,
                           private val decorChild: View, private val parallax: CommunityParallax, private val action: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // onAnimationEnd also runs after a cancel, so even a cut-short hide ends on frame 0. The
        // action runs after that frame is applied.
        animator.applyAnimationFrame(view, decorView, decorChild, parallax, 0f)
        action?.invoke()
    }
}

/** Lands the show animation on its last frame, then runs the action. */
class ShowAnimatorListener(private val animator: CoverDialogAnimator, private val view: CoverViewPager, private val decorView: View?,
                           private val decorChild: View, private val parallax: CommunityParallax, private val onFinish: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Frame 1 is the fully shown state. As with hiding, a cancelled animation still lands
        // there before onFinish.
        animator.applyAnimationFrame(view, decorView, decorChild, parallax, 1f)
        onFinish()
    }
}
