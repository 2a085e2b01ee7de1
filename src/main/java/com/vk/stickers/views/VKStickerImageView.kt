package com.vk.stickers.views

import android.content.Context
import com.vk.imageloader.view.VKImageView

/**
 * The image of one sticker, loaded by its address.
 */
open class VKStickerImageView(context: Context) : VKImageView(context)
