/*
 * Sets up a grid in which header rows span the full width and every other row takes one cell. It
 * also attaches the scroll listener and the long-press handling for the preview window. setup must
 * run once the adapter exists, because both the span lookup and the list use it.
 */
package com.vk.stickers

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import com.vk.dto.stickers.StickerStockItem
import com.vk.stickers.d.StickerKeyboardListener

/**
 * The stickers keyboard's grid: a header row for each pack, then its stickers; a long press previews the sticker
 * under the finger.
 */
class StickersRecyclerView(context: Context) : LongtapRecyclerView(context) {
    /** Gives the pack of the section that holds a position. */
    interface HeaderInfoProvider {
        fun getHeaderInfo(position: Int): StickerStockItem?
    }

    interface Analytics {
        fun onHeaderShown(pack: StickerStockItem?)

        fun onListEndReached()
    }

    var keyboardListener: StickerKeyboardListener? = null
    var analytics: Analytics? = null

    fun setup(adapter: StickersKeyboardAdapter, longtapWindow: StickerLongtapWindow) {
        layoutManager = GridLayoutManager(context, StickersConfig.SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // View type 0 is the header; sticker and buy rows are both one cell. With four
                // spans, a pack of six stickers takes a header row, then a row of four and a row
                // of two.
                override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == 0) StickersConfig.SPAN_COUNT else 1
            }
        }
        this.adapter = adapter
        addOnScrollListener(StickersScrollListener(this))
        longtapListener = LongtapCallbacks(this, adapter, longtapWindow)
    }
}
