/*
 * Draws several Fresco-loaded pictures as layers of one view, each holder owning its own hierarchy
 * and controller. Margins set each layer's bounds, and the holders follow the view's attach and
 * detach. onDraw paints the layers in index order, so later layers cover earlier ones.
 */
package com.vk.imageloader.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.DraweeHolder

/**
 * Several pictures in one view: each layer fills the view less its margins, with its own corner radii, and shows
 * the picture loaded into it through Fresco (a grey placeholder until then).
 */
class VKLayerImageView(context: Context, layerCount: Int) : View(context) {
    /**
     * Stores left, top, right and bottom for each layer, all zero until set, so by default a layer
     * fills the whole view.
     */
    private val margins = Array(layerCount) { IntArray(4) }
    /**
     * The view becomes each drawable's callback, so drawable invalidations redraw it;
     * verifyDrawable below accepts them.
     */
    private val holders = Array(layerCount) {
        DraweeHolder.create(GenericDraweeHierarchyBuilder(resources).setPlaceholderImage(ColorDrawable(Color.LTGRAY)).build(), context)
                .apply { topLevelDrawable!!.callback = this@VKLayerImageView }
    }

    /**
     * Layer indices run from 0 to layerCount - 1; any other index throws.
     */
    fun setLayerMargins(layer: Int, left: Int, top: Int, right: Int, bottom: Int) {
        margins[layer] = intArrayOf(left, top, right, bottom)
        invalidate()
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    fun setLayerCornerRadii(layer: Int, topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        holders[layer].hierarchy.roundingParams = RoundingParams.fromCornersRadii(topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat())
        invalidate()
    }

    /** Shows the picture at the address in the layer; null leaves the placeholder. */
    fun load(layer: Int, url: String?) {
        val holder: DraweeHolder<GenericDraweeHierarchy> = holders[layer]
        // Passing the current controller lets Fresco reuse it; a null controller brings the
        // placeholder back.
        holder.controller = if (url == null) null else Fresco.newDraweeControllerBuilder().setUri(url).setOldController(holder.controller).build()
    }

    /** Where the layer is drawn. */
    fun getLayerBounds(layer: Int): RectF {
        val m = margins[layer]
        // Width 100, height 80 and margins 10, 0, 10, 0 give left 10, top 0, right 90 and bottom
        // 80.
        return RectF(m[0].toFloat(), m[1].toFloat(), (width - m[2]).toFloat(), (height - m[3]).toFloat())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Holders attach after the view does and detach before it does, so their images follow the
        // view's window attachment.
        holders.forEach { it.onAttach() }
    }

    override fun onDetachedFromWindow() {
        holders.forEach { it.onDetach() }
        super.onDetachedFromWindow()
    }

    /**
     * Without this check, the view would ignore invalidations from the layer drawables, and a
     * picture that arrives later would not be redrawn.
     */
    override fun verifyDrawable(who: Drawable) = holders.any { it.topLevelDrawable === who } || super.verifyDrawable(who)

    override fun onDraw(canvas: Canvas) {
        for (i in holders.indices) {
            val bounds = getLayerBounds(i)
            holders[i].topLevelDrawable!!.run {
                // Bounds are recomputed on every draw, so margin changes and resizes take effect
                // on the next frame.
                setBounds(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
                draw(canvas)
            }
        }
    }
}
