/*
 * Raises a view type's limit before a put would go over it; sizes remembers the current limit for
 * each type.
 */
package com.vk.im.ui.utils.recycler

import android.support.v7.widget.RecyclerView

/** A pool that keeps every view a type gives back: its room for the type doubles when full. */
class GrowingRecycledViewPool : RecyclerView.RecycledViewPool() {
    private val sizes = HashMap<Int, Int>()

    override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
        val type = scrap.itemViewType
        // Types not seen yet start at 5. With 5 held, the next put raises the limit to 10, and at
        // 10 to 20.
        val size = sizes[type] ?: 5
        if (getRecycledViewCount(type) >= size) {
            sizes[type] = size * 2
            setMaxRecycledViews(type, size * 2)
        }
        super.putRecycledView(scrap)
    }
}
