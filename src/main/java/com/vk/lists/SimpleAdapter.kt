/*
 * Holds its own copy of the given list, replaces it wholesale and redraws every row on each set;
 * subclasses create and bind the rows.
 */
package com.vk.lists

import android.support.v7.widget.RecyclerView

/**
 * An adapter over a plain list of items.
 */
abstract class SimpleAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): T = items[position]

    override fun getItemCount() = items.size
}
