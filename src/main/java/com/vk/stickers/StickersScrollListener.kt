/*
 * Watches scrolling of the sticker grid. When the first visible item falls in a different section,
 * it notifies the keyboard listener and, if analytics is set, sends that item's header info. When
 * the last adapter item is visible, it tells analytics the end was reached. The adapter casts
 * assume a StickersKeyboardAdapter that also implements HeaderInfoProvider.
 */
package com.vk.stickers

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

internal class StickersScrollListener(private val recyclerView: StickersRecyclerView) : RecyclerView.OnScrollListener() {

    private var lastSectionIndex: Int = -3
    private var lastFirstPosition: Int = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = this.recyclerView.layoutManager as GridLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition gives NO_POSITION (-1) when nothing is visible, which skips
        // section tracking.
        if (firstPosition != lastFirstPosition && firstPosition >= 0) {
            val adapter = this.recyclerView.adapter as StickersKeyboardAdapter
            val sectionIndex = adapter.getSectionIndex(firstPosition)
            if (lastSectionIndex != sectionIndex) {
                this.recyclerView.keyboardListener?.onPositionChanged(sectionIndex)
                lastSectionIndex = sectionIndex
                val analytics = this.recyclerView.analytics
                if (analytics != null) {
                    val headerInfoProvider = this.recyclerView.adapter as StickersRecyclerView.HeaderInfoProvider
                    analytics.onHeaderShown(headerInfoProvider.getHeaderInfo(firstPosition))
                }
            }
            lastFirstPosition = firstPosition
        }
        // This fires on every scroll event while the end stays visible, not just once.
        if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
            val analytics = this.recyclerView.analytics
            if (analytics != null) {
                analytics.onListEndReached()
            }
        }
    }
}
