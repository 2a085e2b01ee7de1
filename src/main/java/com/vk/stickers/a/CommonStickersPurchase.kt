/*
 * Implements the purchase bridge by passing stickers to PurchasesUtils and asking PurchasesManager
 * whether purchases are available; it holds no state.
 */
package com.vk.stickers.a

import com.vk.core.utils.PurchasesUtils
import com.vk.dto.stickers.StickerStockItem
import com.dalsaza.lite.data.PurchasesManager

object CommonStickersPurchase : StickersPurchaseBridge {
    override fun handleStickers(stickers: Collection<StickerStockItem>) {
        PurchasesUtils.handleStickers(stickers)
    }

    override fun isPurchaseAvailable(): Boolean = PurchasesManager.isAvailable()
}
