/*
 * Chooses what to load from one local size and a list of remote sizes. Every image setter reruns
 * update, which prefers the local image and otherwise chooses a remote size by the screen width
 * and the downscale flag. Scale type, placeholder and fade duration go straight to the drawee
 * hierarchy.
 */
package com.vk.im.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.facebook.drawee.drawable.ScalingUtils
import com.vk.core.util.Screen
import com.vk.dto.common.ImageSize
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.ScaleTypeMapping

/**
 * Shows a local picture if set, else the best of a picture's remote sizes for its width.
 */
class FrescoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {
    private var localImage: ImageSize? = null
    private var remoteImages: List<ImageSize> = emptyList()
    private var downscale = true

    fun setScaleType(scaleType: com.vk.im.ui.views.ScaleType) {
        // The case is taken from ScaleTypeMapping.CASE_BY_ORDINAL at the enum's ordinal; any case
        // outside 1 to 5 gives FIT_XY.
        setActualScaleType(when (ScaleTypeMapping.CASE_BY_ORDINAL[scaleType.ordinal]) {
            1 -> ScalingUtils.ScaleType.CENTER_CROP
            2 -> ScalingUtils.ScaleType.CENTER_INSIDE
            3 -> ScalingUtils.ScaleType.FIT_START
            4 -> ScalingUtils.ScaleType.FIT_CENTER
            5 -> ScalingUtils.ScaleType.FIT_END
            else -> ScalingUtils.ScaleType.FIT_XY
        })
    }

    fun setPlaceholder(drawable: Drawable?) {
        hierarchy.setPlaceholderImage(drawable)
    }

    /** With downscale, the narrowest size that covers the screen's width; without, the widest. */
    fun setWithImageDownscale(downscale: Boolean) {
        // Only stored; it takes effect at the next setLocalImage or setRemoteImage.
        this.downscale = downscale
    }

    fun setFadeDuration(duration: Int) {
        hierarchy.fadeDuration = duration
    }

    fun setLocalImage(image: ImageSize?) {
        localImage = image
        update()
    }

    fun setRemoteImage(images: List<ImageSize>) {
        remoteImages = images
        update()
    }

    fun setRemoteImage(image: ImageSize) = setRemoteImage(listOf(image))

    private fun update() {
        val widest = remoteImages.maxByOrNull { it.width }
        // Take a 1080 px screen and sizes of 604, 1280 and 2560 px: fitting is 1280 and widest is
        // 2560. If no size reaches 1080, fitting is null and the widest is used; with no local
        // image and an empty list, load gets null.
        val fitting = remoteImages.filter { it.width >= Screen.width() }.minByOrNull { it.width }
        load((localImage ?: if (downscale) fitting ?: widest else widest)?.url)
    }
}
