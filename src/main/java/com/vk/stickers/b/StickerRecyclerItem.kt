/*
 * Sticker cell item with view type 1; its item type is the stock item id, which stays private and
 * is exposed only through getItemType.
 */
package com.vk.stickers.b

import com.vk.dto.stickers.StickerItem
import com.vk.dto.stickers.StickerStockItem

data class StickerRecyclerItem(
    val sticker: StickerItem,
    private val stockItemId: Int,
    val pack: StickerStockItem?,
    val ref: String
) : StickerBaseRecyclerItem() {

    override fun getViewType(): Int {
        return 1
    }

    override fun getItemType(): Int {
        return stockItemId
    }

    companion object
}
