/*
 * Draws a poll option's result bar. The drawable level, from 0 to 10000, decides how much of the
 * width gets the progress color, and the rest gets the background color; both parts are the same
 * rounded rectangle, split by clipping. animateToLevel either sets the level at once or runs a
 * ValueAnimator that steps the level and redraws on each frame. setBounds keeps a float copy of
 * the bounds for drawRoundRect.
 */
package com.vk.polls.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.vk.core.util.AnimationUtils
import com.vk.core.util.RtlHelper
import com.vk.core.util.Screen

/**
 * Берет геометрию Bounds у view, рисует прогресс
 *
 */
class PollOptionDrawable : Drawable() {

    private var progressColor = DEF_PROGRESS_COLOR
    private var backgroundColor = DEF_BACKGROUND_COLOR
    private var cornerRadius = Screen.dp(4).toFloat()

    private var animator: Animator? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val bounds = RectF()

    fun setProgressColor(color: Int) {
        progressColor = color
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    /**
     * Returning true tells the caller of setLevel that the appearance changed.
     */
    override fun onLevelChange(level: Int): Boolean {
        return true
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        bounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    fun animateToLevel(level: Int, animate: Boolean) {
        // The current level is validated, not the target one
        val currLevel = this.level
        if (currLevel < 0 || currLevel > MAX_LEVEL) {
            throw IllegalArgumentException("level should be from 0 to 10000")
        }

        // Cancelling first keeps an older animation from overwriting the level while the new one
        // runs.
        animator?.cancel()
        animator = null

        if (animate) {
            animator = ValueAnimator.ofInt(this.level, level).apply {
                duration = 600L

                interpolator = AnimationUtils.standardInterpolator
                addUpdateListener { animation ->
                    if (animation != null) {
                        // Assigning level goes through setLevel, which stores the value;
                        // invalidateSelf then asks for the redraw.
                        this@PollOptionDrawable.level = animation.animatedValue as Int
                        invalidateSelf()
                    }
                }

                start()
            }
        } else {
            this.level = level
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        if (canvas == null) return

        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()

        // Level 5000 gives 0.5, so on a 300 px wide canvas the split falls at x = 150.
        val percent = level.toFloat() / MAX_LEVEL

        val initialCount = canvas.save()
        // Mirrors around the canvas center so the fill grows from the right in right-to-left
        // layouts.
        if (RtlHelper.isRtl()) {
            canvas.scale(-1f, 1f, width / 2f, height / 2f)
        }

        paint.color = progressColor
        var restoreCount = canvas.save()
        // The clip uses the canvas width, not the bounds width, so the split point assumes the
        // drawable fills the canvas.
        canvas.clipRect(0, 0, (width * percent).toInt(), height.toInt())
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
        canvas.restoreToCount(restoreCount)

        paint.color = backgroundColor
        restoreCount = canvas.save()
        // The second clip starts where the first ended, so the two colors meet without overlap.
        canvas.clipRect((width * percent).toInt(), 0, width.toInt(), height.toInt())
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
        canvas.restoreToCount(restoreCount)

        canvas.restoreToCount(initialCount)
    }

    companion object {

        private const val DEF_PROGRESS_COLOR = 0x1A003973
        private const val DEF_BACKGROUND_COLOR = 0x0F003973

        private const val MAX_LEVEL = 10000

    }

}
