package com.vk.imageloader.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * Several pictures in one view: each layer fills the view less its margins, with its own corner radii.
 */
class VKLayerImageView(context: Context, layerCount: Int) : View(context) {
    private val margins = Array(layerCount) { IntArray(4) }
    private val radii = Array(layerCount) { FloatArray(8) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val path = Path()
    private val rect = RectF()

    fun setLayerMargins(layer: Int, left: Int, top: Int, right: Int, bottom: Int) {
        margins[layer] = intArrayOf(left, top, right, bottom)
        invalidate()
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    fun setLayerCornerRadii(layer: Int, topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        radii[layer] = listOf(topLeft, topRight, bottomRight, bottomLeft).flatMap { listOf(it.toFloat(), it.toFloat()) }.toFloatArray()
        invalidate()
    }

    /** Where the layer is drawn. */
    fun getLayerBounds(layer: Int): RectF {
        val m = margins[layer]
        return RectF(m[0].toFloat(), m[1].toFloat(), (width - m[2]).toFloat(), (height - m[3]).toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        for (i in margins.indices) {
            rect.set(getLayerBounds(i))
            path.reset()
            path.addRoundRect(rect, radii[i], Path.Direction.CW)
            canvas.drawPath(path, paint)
        }
    }
}
