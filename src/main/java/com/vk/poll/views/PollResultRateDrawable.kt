/*
 * Wraps a PollOptionDrawable. Bounds, drawing, alpha and colour filter pass straight to it. As the
 * bar's callback, this drawable passes its invalidation and scheduling requests on to its own
 * host, so the bar's animation frames reach the view that shows it.
 */
package com.vk.poll.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.vk.polls.ui.views.PollOptionDrawable

/**
 * The bar of an answer's share in the results; [setLevel] with animate moves the bar there in steps.
 */
class PollResultRateDrawable : Drawable(), Drawable.Callback {
    private val bar = PollOptionDrawable().also { it.callback = this }

    fun setLevel(level: Int, animate: Boolean) {
        // The wrapper's own level changes at once, while the bar moves towards it, animated only
        // when asked.
        setLevel(level)
        bar.animateToLevel(level, animate)
    }

    override fun onBoundsChange(bounds: Rect) {
        bar.bounds = bounds
    }

    override fun draw(canvas: Canvas) = bar.draw(canvas)

    override fun setAlpha(alpha: Int) = bar.setAlpha(alpha)

    override fun setColorFilter(colorFilter: ColorFilter?) = bar.setColorFilter(colorFilter)

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
}
