/*
 * Header row item for the sticker list: view type 0, with stickerId used as its item type.
 */
package com.vk.stickers.b

data class StickerHeaderRecyclerItem(
    val title: String,
    val stickerId: Int
) : StickerBaseRecyclerItem() {

    override fun getItemType(): Int {
        return stickerId
    }

    override fun getViewType(): Int {
        return 0
    }

    companion object
}
