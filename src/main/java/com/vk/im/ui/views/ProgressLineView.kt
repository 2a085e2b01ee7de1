/*
 * Draws a light grey track with a green fill over it. Each setter stores its value and
 * invalidates, so onDraw works out the share from the latest min, max and progress.
 */
package com.vk.im.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A line filled from the left in the share that progress takes between min and max. */
class ProgressLineView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var min = 0
    private var max = 100
    private var progress = 0

    fun setMin(min: Int) {
        this.min = min
        invalidate()
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /** The filled share, from 0 to 1. */
    fun getFilled(): Float = if (max <= min) 0f else ((progress - min).toFloat() / (max - min)).coerceIn(0f, 1f)

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.LTGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = 0xFF4BB34B.toInt()
        // With min 0, max 100, progress 25 and a 400 px width, the fill covers 0 to 100 px. When
        // max is not above min there is no fill, and progress past max fills the whole width.
        canvas.drawRect(0f, 0f, width * getFilled(), height.toFloat(), paint)
    }
}
