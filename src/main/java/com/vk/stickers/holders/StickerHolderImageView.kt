/*
 * Built on viewContext; returning false from hasOverlappingRendering lets Android apply alpha
 * without an offscreen buffer.
 */
package com.vk.stickers.holders

import android.content.Context
import com.vk.stickers.views.VKStickerImageView

class StickerHolderImageView(context: Context, viewContext: Context) : VKStickerImageView(viewContext) {

    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}
