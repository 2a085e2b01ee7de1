package com.vk.stickers.views

import android.content.Context
import android.widget.ImageView

/**
 * The image of one sticker.
 */
open class VKStickerImageView(context: Context) : ImageView(context)
