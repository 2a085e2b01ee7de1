/*
 * Draws two drawables stacked in one bounds, back first then front, optionally multiply-tinting
 * the front; alpha and color-filter calls are ignored and opacity is always translucent.
 */
package com.vk.core.d

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

class CompositeNinePatchDrawable(
    private val backDrawable: Drawable,
    private val frontDrawable: Drawable,
    tintColor: Int
) : Drawable() {

    init {
        // A tint of 0 leaves the front drawable untouched; any other color multiplies its pixels.
        if (tintColor != 0) {
            frontDrawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY)
        }
    }

    override fun draw(canvas: Canvas) {
        backDrawable.draw(canvas)
        frontDrawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(cf: ColorFilter?) {}
    override fun getOpacity() = PixelFormat.TRANSLUCENT
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // Both layers get the composite's bounds so they draw over the same area.
        super.setBounds(left, top, right, bottom)
        backDrawable.setBounds(left, top, right, bottom)
        frontDrawable.setBounds(left, top, right, bottom)
    }
}
