/*
 * Paints a bitmap repeated in both directions inside a rounded rectangle. The BitmapShader is
 * built once when the paint is created and reused on every draw.
 */
package com.vk.polls.ui.views

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Fills its bounds with the repeated bitmap, clipped to a rounded rectangle.
 */
class TiledBackgroundDrawable(private val tileBitmap: Bitmap, private val cornerRadius: Float) : Drawable() {

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        shader = createShader()
    }

    private val bounds = RectF()

    private fun createShader(): Shader {
        return BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    override fun draw(canvas: Canvas) {
        val width = getBounds().width().toFloat()
        val height = getBounds().height().toFloat()

        // The rectangle starts at 0,0 and takes only the size of the bounds, so any offset of the
        // bounds is not applied.
        bounds.set(0f, 0f, width, height)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    /**
     * Zero is the value of PixelFormat.UNKNOWN, so the drawable makes no claim about its opacity.
     */
    override fun getOpacity(): Int = 0

    companion object

}
