/*
 * Sets the inherited Fresco hierarchy to round as a circle once, at construction, so every picture
 * this view loads is clipped to a circle.
 */
package com.vk.imageloader.view

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams

/**
 * A VKImageView cut to a circle, for avatars.
 */
class VKCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {
    init {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }
}
