/*
 * Binds a counters item by putting its adapter on the given recycler, and the identity check skips
 * reassignment when rebinding the same adapter.
 */
package com.vk.profile.adapter.items

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder

class CountersViewHolder(frame: ViewGroup, private val recycler: RecyclerView) : RecyclerHolder<CountersInfoItemLikeIos>(frame) {

    override fun onBind(item: CountersInfoItemLikeIos) {
        if (recycler.adapter != item.getAdapter()) {
            recycler.adapter = item.getAdapter()
        }
    }

}
