/*
 * Declares how packs are handed over as a batch and whether buying is possible at all.
 */
package com.vk.stickers.a

import com.vk.dto.stickers.StickerStockItem

/**
 * Purchase state and availability of sticker packs.
 */
interface StickersPurchaseBridge {
    fun handleStickers(stickers: Collection<StickerStockItem>)

    fun isPurchaseAvailable(): Boolean
}
