package com.vk.im.ui.views.adapter_delegate

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.ViewGroup
import com.vk.im.ui.views.adapter.ListItem

/** A list whose rows are made and bound by the delegate of their item's view type. */
open class DelegationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val delegates = SparseArray<ViewTypeDelegate<ListItem>>()
    var items: List<ListItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegates[getItemViewType(position)].bindViewHolder(holder, items[position])
}

/** Makes and binds the rows of one view type. */
abstract class ViewTypeDelegate<T : ListItem> {
    abstract fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, item: T)
}
