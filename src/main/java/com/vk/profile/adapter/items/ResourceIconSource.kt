/*
 * Shows an overview row's icon by setting a drawable resource id directly on the image view. The
 * requested size plays no part.
 */
package com.vk.profile.adapter.items

import com.vk.imageloader.ImageSize
import com.vk.imageloader.view.VKImageView

/**
 * An overview row's icon from the app's drawables.
 */
class ResourceIconSource(private val iconRes: Int) : OverviewInfoItem.IconSource {
    override fun load(view: VKImageView, size: ImageSize) {
        view.setActualImageResource(iconRes)
    }
}
