/*
 * Draws a stroked arc whose sweep comes from the drawable's level and is redrawn on each level
 * change. finish fixes it at a full ring for good, since nothing sets finished back to false.
 */
package com.vk.core.d

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A progress ring: the arc follows the level that a ProgressBar sets; once finished it shows the whole ring.
 */
class CircularProgressDrawable(context: Context) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 3 dp turned into pixels.
        strokeWidth = 3 * context.resources.displayMetrics.density
        color = Color.rgb(82, 139, 204)
    }
    var finished = false
        private set

    fun finish() {
        finished = true
        invalidateSelf()
    }

    override fun onLevelChange(level: Int) = true.also { invalidateSelf() }

    override fun draw(canvas: Canvas) {
        // Half the stroke lies outside the path, so the oval is shrunk by that much to keep the
        // ring inside the bounds.
        val inset = paint.strokeWidth / 2
        // The ring fits the shorter side: 100 by 60 with a 6 px stroke gives 54.
        val size = Math.min(bounds.width(), bounds.height()) - 2 * inset
        val oval = RectF(bounds.exactCenterX() - size / 2, bounds.exactCenterY() - size / 2, bounds.exactCenterX() + size / 2, bounds.exactCenterY() + size / 2)
        // Starts at twelve o'clock; level runs from 0 to 10000, so 2500 sweeps 90 degrees.
        canvas.drawArc(oval, -90f, if (finished) 360f else 360f * level / 10000, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
