/*
 * The buy holder reuses the base holder's view, padding and long-press listener. It differs only
 * in a dimmed alpha and its own tap handler.
 */
package com.vk.stickers.holders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.stickers.StickersConfig
import com.vk.stickers.b.StickerRecyclerItem
import com.vk.stickers.d.StickerKeyboardListener

/**
 * A sticker of the keyboard: a tap sends it; a long press is left to the list's preview.
 */
open class StickerHolder(parent: ViewGroup, listener: StickerKeyboardListener?) :
    RecyclerView.ViewHolder(StickerHolderImageView(parent.context, parent.context)) {
    /**
     * Set by the adapter on every bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: StickerRecyclerItem

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, StickersConfig.STICKER_SIZE / 2)
        itemView.setPadding(StickersConfig.PADDING, StickersConfig.PADDING, StickersConfig.PADDING, StickersConfig.PADDING)
        itemView.setOnClickListener(StickerHolderClickHandler(this, listener))
        itemView.setOnLongClickListener(StickerHolderLongClickListener)
    }
}

/**
 * A sticker of a pack not purchased: a tap only selects it.
 */
class StickerBuyHolder(parent: ViewGroup, listener: StickerKeyboardListener?) : StickerHolder(parent, listener) {
    init {
        itemView.alpha = 0.4f
        // Runs after the base init, so this handler replaces the one set there.
        itemView.setOnClickListener(StickerBuyClickHandler(this, listener))
    }
}
