/*
 * Draws one shape in two passes with the same paint: first a rounded box inset by arrowSize on the
 * arrow's side, then a triangle joining the box's edge to the edge of the bounds.
 * setHorizontalOffset redraws the arrow elsewhere along the box, and alpha and the colour filter
 * act on both parts.
 */
package com.vk.common.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A tip's bubble: a rounded box with an arrow at its middle, shifted by the horizontal offset, pointing up or down.
 */
class SectionBackground(color: Int, private val arrowSize: Float, private val above: Boolean) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    /**
     * In pixels from the centre of the bounds; a positive value moves the arrow right.
     */
    var horizontalOffset = 0
        private set

    fun setHorizontalOffset(offset: Int) {
        horizontalOffset = offset
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // With above true, the arrow's room is taken from the bottom, otherwise from the top:
        // bounds 0..100 high with arrowSize 10 and above true give a box 0..90.
        val box = RectF(b.left.toFloat(), b.top + if (above) 0f else arrowSize, b.right.toFloat(), b.bottom - if (above) arrowSize else 0f)
        // arrowSize also serves as the corner radius.
        canvas.drawRoundRect(box, arrowSize, arrowSize, paint)
        // Bounds 0..200 wide with offset 30 put the tip at x 130, with the base running from 130 -
        // arrowSize to 130 + arrowSize.
        val x = b.exactCenterX() + horizontalOffset
        val tipY = if (above) b.bottom.toFloat() else b.top.toFloat()
        val baseY = if (above) box.bottom else box.top
        canvas.drawPath(Path().apply {
            moveTo(x - arrowSize, baseY)
            lineTo(x, tipY)
            lineTo(x + arrowSize, baseY)
            close()
        }, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * TRANSLUCENT because the corners and the sides of the arrow leave pixels undrawn.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
