/*
 * Draws one dashed line along the view's top edge, or down its left edge when the view is taller
 * than it is wide. The paint is set once in init: a 2dp stroke in the dash_line color, with 7dp
 * dashes and 5dp gaps.
 */
package com.vk.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.vk.extensions.ResourcesExt
import com.dalsaza.lite.R

class DashedLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : View(context, attrs, defStyle) {

    private val paint: Paint = Paint()


    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ResourcesExt.dpToPx(resources, 2f)
        paint.color = ContextCompat.getColor(context, R.color.dash_line)

        val dashLength = ResourcesExt.dpToPx(resources, 7f)
        val gap = ResourcesExt.dpToPx(resources, 5f)
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, gap), 0f)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = measuredHeight
        val width = measuredWidth

        val startX = 0f
        val startY = 0f

        // A square view counts as horizontal, e.g. 100x100 draws from (0,0) to (100,0).
        val stopX: Float = if (height > width) 0f else width.toFloat()
        val stopY: Float = if (height > width) height.toFloat() else 0f

        canvas.drawLine(startX, startY, stopX, stopY, paint)
    }
}
