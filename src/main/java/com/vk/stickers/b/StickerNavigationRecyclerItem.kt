package com.vk.stickers.b

/**
 * A pack's tab in the keyboard's navigation row.
 */
data class StickerNavigationRecyclerItem(val stickerId: Int, val selected: Boolean)
