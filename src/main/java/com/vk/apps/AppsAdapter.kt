/*
 * Backs the apps RecyclerView with a flat list of AppsItem entries, choosing a header or app
 * holder from each item's view type and reporting per-item span sizes. New data arrives through
 * updateItems, which diffs against the current list before replacing it so the view receives
 * granular change notifications; clear reuses that path with an empty list.
 */
package com.vk.apps

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.lists.Clearable
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.recyclerview.Provider

/**
 * Adapter for AppsFragment list.
 */
class AppsAdapter(private val fragment: AppsFragment) : RecyclerView.Adapter<RecyclerHolder<*>>(), Clearable, Provider {

    private val items = ArrayList<AppsItem>()

    fun createHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> {
        // Any view type other than the fragment's header type gets an app holder.
        return if (viewType == fragment.headerViewType) {
            HeaderHolder(fragment, parent)
        } else {
            AppItemHolder(fragment, parent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
        if (holder is HeaderHolder) {
            // The casts assume header positions hold HeaderItem and all others AppItem; a mismatch
            // throws ClassCastException.
            holder.bind(items[position] as HeaderItem)
        } else if (holder is AppItemHolder) {
            holder.bind(items[position] as AppItem)
        }
    }

    fun updateItems(newItems: List<AppsItem>) {
        // The diff must be computed before the list is cleared, because AppsDiffCallback is handed
        // this same list as the old items.
        val diff = DiffUtil.calculateDiff(AppsDiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun clear() {
       updateItems(ArrayList())
    }

    override fun getSpanSize(position: Int): Int {
        return items[position].spanSize
    }
}
