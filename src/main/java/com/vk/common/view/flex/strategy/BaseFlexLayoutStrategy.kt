/*
 * prepare turns the row counts from strategy into one rectangle per item, as fractions of the
 * whole. layout then scales the item's rectangle to a size in pixels.
 */
package com.vk.common.view.flex.strategy

import android.graphics.Rect
import android.graphics.RectF
import com.vk.im.ui.views.image_zhukov.Strategy

/**
 * Places the [size] items of a flex layout: [prepare] has [strategy] split them into rows of equal height, each item
 * an equal share of its row's width.
 */
abstract class BaseFlexLayoutStrategy {
    abstract val size: Int
    abstract val strategy: Strategy
    private val places = ArrayList<RectF>()

    /**
     * Subclasses must call this before layout, and again when size or strategy changes; until then
     * places is empty and layout throws IndexOutOfBoundsException.
     */
    protected fun prepare() {
        val rows = strategy.rows(size)
        places.clear()
        rows.forEachIndexed { row, count ->
            for (i in 0 until count) {
                // Rows [2, 1] give (0, 0, 0.5, 0.5), (0.5, 0, 1, 0.5) and (0, 0.5, 1, 1).
                places.add(RectF(i.toFloat() / count, row.toFloat() / rows.size, (i + 1f) / count, (row + 1f) / rows.size))
            }
        }
    }

    /** Sets [out] to item [index]'s bounds in a layout of [width] by [height]. */
    fun layout(index: Int, width: Int, height: Int, out: Rect) {
        val p = places[index]
        // Neighbours round the same fraction, so their edges meet: width 100 and three items give
        // 0-33, 33-67 and 67-100.
        out.set(Math.round(p.left * width), Math.round(p.top * height), Math.round(p.right * width), Math.round(p.bottom * height))
    }
}
