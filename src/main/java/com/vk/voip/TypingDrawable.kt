/*
 * Draws three dots in a row at the bounds' vertical centre. Each dot's alpha and radius follow a
 * sine of a shared phase that advances on every draw, and the next frame is requested while
 * animating. Each dot's phase is 1 radian apart from its neighbour.
 */
package com.vk.voip

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.vk.core.util.Screen
import kotlin.math.sin

// Three pulsing dots, each one phase-shifted against the next.
class TypingDrawable(color: Int) : Drawable() {

    companion object {
        private const val MIN_RADIUS = 4
        private const val MAX_RADIUS = 6
        private const val MIN_ALPHA = 0.4F
        private const val MAX_ALPHA = 1.0F

        /**
         * Positions and sizes are in half-dp units, since dpToHalfPx halves them: FIRST 10, SECOND
         * 26, THIRD 42 and WIDTH 48 give centres at 5, 13 and 21 dp and a 24 dp width.
         */
        private const val PADDING = 4
        private const val FIRST_DOT_X = PADDING + MAX_RADIUS
        private const val SECOND_DOT_X = FIRST_DOT_X + 16
        private const val THIRD_DOT_X = SECOND_DOT_X + 16
        private const val WIDTH = THIRD_DOT_X + MAX_RADIUS
    }

    private val paint = Paint()

    @Volatile
    private var animating = true

    private var phase = 0F

    /**
     * Kept apart from paint.alpha, because drawDot overwrites paint.alpha for every dot.
     */
    private var ownAlpha = 255

    init {
        paint.isAntiAlias = true
        paint.color = color
    }

    override fun setAlpha(alpha: Int) {
        ownAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    private fun dpToHalfPx(value: Float): Float = Screen.dpToPx(value) / 2

    private fun toAlpha(value: Float): Int = (value * 255).toInt()

    private fun drawDot(canvas: Canvas, state: Float, cx: Float, cy: Float) {
        // State 0..1 maps alpha to 102..255, scaled by the drawable's own alpha, and the radius to 2..3 dp.
        paint.alpha = toAlpha(MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * state) * ownAlpha / 255
        canvas.drawCircle(cx, cy, dpToHalfPx(MIN_RADIUS.toFloat()) + dpToHalfPx((MAX_RADIUS - MIN_RADIUS).toFloat()) * state, paint)
    }

    override fun draw(canvas: Canvas) {
        // sin in [-1,1] maps to a state in [0,1]. Offsets of 2, 1 and 0 make the pulse run from
        // the third dot back to the first.
        drawDot(canvas, (sin(phase + 2F) + 1F) / 2F, dpToHalfPx(FIRST_DOT_X.toFloat()), bounds.centerY().toFloat())
        drawDot(canvas, (sin(phase + 1F) + 1F) / 2F, dpToHalfPx(SECOND_DOT_X.toFloat()), bounds.centerY().toFloat())
        drawDot(canvas, (sin(phase) + 1F) / 2F, dpToHalfPx(THIRD_DOT_X.toFloat()), bounds.centerY().toFloat())
        // Speed depends on the frame rate, because each draw adds 0.15 rad.
        phase += 0.15F
        if (animating) {
            invalidateSelf()
        }
    }

    /**
     * 18 half-dp, so 9 dp, which covers two maximum radii of 3 dp.
     */
    override fun getIntrinsicHeight(): Int = dpToHalfPx((MAX_RADIUS * 3).toFloat()).toInt()

    override fun getIntrinsicWidth(): Int = dpToHalfPx(WIDTH.toFloat()).toInt()
}
