/*
 * An image view whose setCornerRadius replaces the image hierarchy's rounding with four radii,
 * given clockwise from the top left.
 */
package com.vk.music.view

import android.content.Context
import com.facebook.drawee.generic.RoundingParams
import com.vk.imageloader.view.VKImageView

/**
 * A playlist's cover with rounded corners.
 */
class ThumbsImageView(context: Context) : VKImageView(context) {
    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        hierarchy.roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
    }
}
