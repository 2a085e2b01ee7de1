/*
 * Turns a navigation item into a copy whose selected flag is false, for use as a mapping function.
 */
package com.vk.stickers

import com.vk.stickers.b.StickerNavigationRecyclerItem

internal object ClearSelectionFunction : (StickerNavigationRecyclerItem) -> StickerNavigationRecyclerItem {

    override fun invoke(item: StickerNavigationRecyclerItem): StickerNavigationRecyclerItem {
        return item.copy(selected = false)
    }
}
