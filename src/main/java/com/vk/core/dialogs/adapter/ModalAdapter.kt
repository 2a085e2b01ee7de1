/*
 * Builds a TextView holder per row, fills it with the title function's text for the item, and
 * routes a tap to listener with the row's view, item and position.
 */
package com.vk.core.dialogs.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

/**
 * A list of items shown in a popup or a modal sheet, one text row each; a tap goes to the [ItemListener].
 */
class ModalAdapter<T>(private val items: List<T>, private val title: (T) -> CharSequence, private val listener: ItemListener<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemListener<T> {
        fun onItemClick(view: android.view.View, item: T, position: Int)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context)
        // Padding in raw pixels, not dp.
        row.setPadding(48, 32, 48, 32)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = title(items[position])
        // A recycled row gets a new listener on each bind, so the position passed is that of its
        // latest bind.
        holder.itemView.setOnClickListener { listener.onItemClick(it, items[position], position) }
    }
}
