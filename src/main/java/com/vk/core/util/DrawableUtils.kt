/*
 * Produces a drawable loaded from a resource id and tinted with a colour resource.
 */
package com.vk.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat

object DrawableUtils {
    /** A copy of the drawable tinted with the colour resource. */
    @JvmStatic
    fun tint(context: Context, drawableId: Int, colorId: Int): Drawable {
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource. wrap lets DrawableCompat apply the tint on older
        // platforms.
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId)!!.mutate())
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorId))
        return drawable
    }
}
