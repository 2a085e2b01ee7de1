/*
 * Animates a CoverViewPager between value 0 and value 1. At 0 the pager is unshifted and
 * unclipped. At 1 it is clipped to a window as tall as inView and moved by centerDelta less
 * pagerCenterY. setExpanded has to run before any frame, because it derives centerDelta, clipTop
 * and clipBottom from the pager's and inView's screen positions. animateShow runs 0 to 1 and
 * animateHide runs 1 to 0, both through applyAnimationFrame, and the single animator field lets
 * cancelAnimation or a later animateShow stop the one in flight.
 */
package com.vk.profile.ui.cover

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.View
import com.vk.profile.ui.community.CommunityParallax

class CoverDialogAnimator(
        private val coverDialog: CoverDialog,
        private val inView: CoverViewPager,
        parallax: CommunityParallax
) {

    private val animationDuration = 300L
    private val interpolator = FastOutSlowInInterpolator()

    /**
     * Screen top and bottom of inView, read once in init; later moves of inView are not seen.
     */
    private val topOffset: Int
    private val bottomOffset: Int
    private val clipRect = Rect()

    private val location = intArrayOf(0, 0)

    private var centerDelta = 0f
    private var pagerCenterY = 0f

    private var clipTop = 0
    private var clipBottom = 0
    private var decorFollows = false

    /**
     * Read once at construction; at value 1 the blackout and parallax alpha both equal it.
     */
    private val toolbarAlpha = parallax.toolbarBackgroundAndTitleAlpha

    private var animator: Animator? = null
    /**
     * Set by cancelAnimation and never cleared in this class, so afterwards animateHide returns at
     * once.
     */
    private var cancelled: Boolean = false

    private var decorView: View? = null

    init {
        val offsets = inView.getScreenRect()

        this.topOffset = offsets.top
        this.bottomOffset = offsets.bottom

    }

    private fun createUpdateListener(
            pager: CoverViewPager,
            decorView: View?,
            overlay: View,
            parallax: CommunityParallax
    ): ValueAnimator.AnimatorUpdateListener {
        return ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float

            applyAnimationFrame(pager, decorView, overlay, parallax, value)
        }
    }

    fun cancelAnimation() {
        cancelled = true

        animator?.run {
            // Listeners are removed before cancel so the show or hide listener gets no cancel or
            // end callback and its finish action does not run.
            removeAllListeners()
            pause()
            cancel()
        }
    }

    fun setDecorView(decorView: View?) {
        this.decorView = decorView
    }

    fun resetTranslations(pager: View?, decorView: View?) {
        pager?.translationY = 0f
        decorView?.translationY = 0f
    }

    fun resetLayout(
            view: CoverViewPager,
            decorView: View?,
            content: View?,
            parallax: CommunityParallax
    ) {
        view.translationY = 0f

        for (pinned in view.viewsPinnedToBottom) {
            pinned.translationY = 0f
        }

        for (pinned in view.viewsPinnedToTop) {
            pinned.translationY = 0f
        }

        view.clipBounds = null

        decorView?.translationY = 0f

        coverDialog.setBlackoutAlpha(0f)
        parallax.applyAlpha(0f)

        view.invalidate()
    }

    fun applyAnimationFrame(
            view: CoverViewPager,
            decorView: View?,
            decorChild: View,
            parallax: CommunityParallax,
            value: Float
    ) {
        // Part of the pager below the clip window. With height 1000 and clipBottom 700 it is 300,
        // so at value 0.5 the clip runs from 150 to 850 and bottom-pinned views rise 150 to stay
        // on its lower edge.
        val outTranslation = view.measuredHeight - clipBottom

        val centralisedTop = centerDelta - pagerCenterY

        val expandedTop = centralisedTop * (value)
        val clippedTop = (clipTop * value)

        val selfValue = value
        val translation = expandedTop
        view.translationY = translation
        clipRect.set(
                view.left,
                (clippedTop).toInt(),
                view.right,
                (view.measuredHeight - outTranslation * selfValue).toInt()
        )

        if (decorFollows && decorView != null)
            // The decor tracks the clip's lower edge plus the pager's own shift.
            decorView.translationY = -outTranslation * selfValue + translation

        // Zero at value 1 and the full distance at 0, so decorChild slides into place as the value
        // rises.
        val outOffset = (pagerCenterY - centerDelta + view.measuredHeight - clipBottom) * (1f - value)

        decorChild.translationY = outOffset

        for (pinned in view.viewsPinnedToBottom) {
            pinned.translationY = -outTranslation * selfValue
        }

        for (pinned in view.viewsPinnedToTop) {
            pinned.translationY = clippedTop
        }

        view.clipBounds = clipRect

        coverDialog.setBlackoutAlpha(value * toolbarAlpha)
        parallax.applyAlpha(value * toolbarAlpha)

        view.invalidate()
    }

    fun animateHide(view: CoverViewPager, decorView: View?, decorChild: View, parallax: CommunityParallax, action: (() -> Unit)?) {
        // was canceled immediately
        if (cancelled) return

        val anim = ValueAnimator.ofFloat(1f, 0f)

        anim.addUpdateListener(createUpdateListener(view, decorView, decorChild, parallax))

        // The listener receives action; an animator already running is left as it is here.
        anim.addListener(HideAnimatorListener(this, view, decorView, decorChild, parallax, action))

        anim.interpolator = interpolator
        anim.duration = animationDuration
        anim.start()

        animator = anim
    }

    fun setExpanded(view: CoverViewPager, decorView: View?, decorChild: View, parallax: CommunityParallax, expanded: Boolean) {
        val pivotY = (topOffset + bottomOffset) shr 1

        val pagerRect = view.getScreenRect()

        centerDelta = (pivotY - pagerRect.centerY()).toFloat()

        inView.getGlobalVisibleRect(clipRect)

        // With pager height 1000 and inView at 200 to 600 on screen, pivotY is 400, clipTop 300
        // and clipBottom 700: a window as tall as inView, centered in the pager.
        clipTop = (view.measuredHeight shr 1) - (pivotY - this.topOffset)

        clipBottom = (view.measuredHeight shr 1) + (this.bottomOffset - pivotY)

        decorChild.translationY = 0f

        // Jumps straight to the end state with no animation.
        applyAnimationFrame(view, decorView, decorChild, parallax, if (expanded) 1f else 0f)
    }

    fun setDecorFollows(follow: Boolean) {
        decorFollows = follow
    }

    fun View.getScreenRect(): Rect {
        getLocationOnScreen(location)

        val x = location[0]
        val y = location[1]

        // Size comes from the last measure pass, so an unmeasured view gives an empty rect at its
        // screen position.
        return Rect(x, y, x + measuredWidth, y + measuredHeight)
    }

    fun animateShow(view: CoverViewPager, decorView: View?, decorChild: View, parallax: CommunityParallax, onFinish: () -> Unit) {
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.addUpdateListener(createUpdateListener(view, decorView, decorChild, parallax))
        anim.interpolator = interpolator
        anim.duration = animationDuration
        anim.addListener(ShowAnimatorListener(this, view, decorView, decorChild, parallax, onFinish))
        // A dismiss during the opening animation: that one stops, without its finish action.
        animator?.run { removeAllListeners(); cancel() }
        anim.start()

        animator = anim
    }

}
