/*
 * Keeps the shown list and a map from view type to delegate. Item count, view type, creation and
 * binding all read that list, and each row goes to the delegate registered for its item's type.
 * Assigning items redraws every row; setItems dispatches a diff worked out beforehand instead.
 */
package com.vk.im.ui.views.adapter_delegate

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.ViewGroup
import com.vk.im.ui.views.adapter.ListItem

/** A list whose rows are made and bound by the delegate of their item's view type. */
open class DelegationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every view type an item reports needs a delegate here before the list shows that item.
     */
    val delegates = SparseArray<ViewTypeDelegate<ListItem>>()
    private var shown: List<ListItem> = emptyList()
    var items: List<ListItem>
        get() = shown
        set(value) {
            shown = value
            // Redraws every row, with no animation of individual changes.
            notifyDataSetChanged()
        }

    /** Shows [items], telling the list only the changes of [diff], worked out from the items shown before. */
    fun setItems(items: List<ListItem>, diff: android.support.v7.util.DiffUtil.DiffResult) {
        shown = items
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].createViewHolder(parent)

    /**
     * The item reaches the delegate for its type without a check, so it must be the item type that
     * delegate expects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegates[getItemViewType(position)].bindViewHolder(holder, items[position])
}

/** Makes and binds the rows of one view type. */
abstract class ViewTypeDelegate<T : ListItem> {
    abstract fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, item: T)
}
