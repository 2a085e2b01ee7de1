/*
 * Updates the purchased flag of the given sticker packs in place from PurchasesManager.
 */
package com.vk.core.utils

import com.dalsaza.lite.data.PurchasesManager
import com.vk.dto.stickers.StickerStockItem

/**
 * Purchase state of store items.
 */
object PurchasesUtils {
    /** Marks each paid pack as purchased when the store reports its product paid for. */
    @JvmStatic
    fun handleStickers(stickers: Collection<StickerStockItem>) {
        for (pack in stickers) {
            // Packs already marked purchased are not queried, and no pack is ever unmarked.
            if (!pack.purchased) pack.purchased = PurchasesManager.isPurchased(pack.productId)
        }
    }
}
