package com.vk.core.common

import com.vk.dto.common.ImageSize

/**
 * Picks among the sizes of one picture.
 */
object ImageSizeExt {
    /** The narrowest size, shown blurred until a larger one loads; null when there are none. */
    fun getPreviewSize(sizes: List<ImageSize>): ImageSize? = sizes.minByOrNull { it.width }
}
