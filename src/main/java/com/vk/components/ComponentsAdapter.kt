/*
 * Shows every ComponentsExample as a pair of grid rows: an even position holds a title row and the
 * next odd position holds that example's own view. getItemViewType returns 0 for titles and the
 * example's title value otherwise, and onCreateViewHolder maps that value back to the example
 * through examplesByViewType. Only title rows receive data in onBindViewHolder.
 */
package com.vk.components

import android.view.ViewGroup
import com.vk.components.holders.TitleViewHolder
import com.vk.core.extensions.assotiateBy
import com.vk.lists.SimpleAdapter
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.recyclerview.Provider

class ComponentsAdapter : SimpleAdapter<Unit, RecyclerHolder<*>>(), Provider {
    private val components = ComponentsExample.values().asList()
    // Example rows use their title resource as the view type
    private val examplesByViewType = components.assotiateBy { it.title }

    /**
     * Both branches give position / 2 under integer division, e.g. positions 4 and 5 both map to
     * components[2].
     */
    private fun getExampleForPosition(position: Int) = if (position % 2 == 0) {
        components[position / 2]
    } else {
        components[(position - 1) / 2]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> {
        return if (viewType == 0) {
            TitleViewHolder(parent)
        } else {
            // The !! throws if a view type matches no example title.
            examplesByViewType[viewType]!!.creator(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
        if (holder is TitleViewHolder) {
            holder.bind(getExampleForPosition(position).title)
        }
    }

    override fun getItemCount(): Int = components.size * 2

    override fun getItemViewType(position: Int) = if (position % 2 == 0) {
        0
    } else {
        getExampleForPosition(position).title
    }

    override fun getSpanSize(position: Int) = if (position == 0) {
        32
    } else if (position % 2 == 0) {
        2
    } else {
        4
    }
}
