package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.vk.imageloader.view.VKImageView

/**
 * A row of round photos, each overlapping the one before it by overlapOffset of its width.
 */
class PhotoStripView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var overlapOffset = 1f
    private var photoPadding = 0

    fun setPadding(padding: Int) {
        photoPadding = padding
    }

    fun setUrls(urls: List<String>) {
        removeAllViews()
        val size = layoutParams?.height?.takeIf { it > 0 } ?: resources.getDimensionPixelSize(android.R.dimen.app_icon_size)
        for ((i, url) in urls.withIndex()) {
            val photo = VKImageView(context)
            photo.hierarchy.roundingParams = com.facebook.drawee.generic.RoundingParams.asCircle()
            photo.setPadding(photoPadding, photoPadding, photoPadding, photoPadding)
            val lp = LayoutParams(size, size)
            if (i > 0) lp.leftMargin = -(size * (1 - overlapOffset)).toInt()
            addView(photo, lp)
            photo.load(url)
        }
    }
}
