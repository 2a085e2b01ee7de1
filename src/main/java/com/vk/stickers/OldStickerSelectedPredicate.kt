/*
 * Tests whether an item's stickerId equals the adapter's lastSelectedId, which is read on each
 * call rather than captured once.
 */
package com.vk.stickers

import com.vk.stickers.b.StickerNavigationRecyclerItem

internal class OldStickerSelectedPredicate(
    private val adapter: StickersKeyboardNavigationAdapter
) : (StickerNavigationRecyclerItem) -> Boolean {

    override fun invoke(item: StickerNavigationRecyclerItem): Boolean {
        return item.stickerId == adapter.lastSelectedId
    }
}
