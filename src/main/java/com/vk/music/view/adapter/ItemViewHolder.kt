package com.vk.music.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A row of an [ItemAdapter]: the binder fills it, a tap goes to the click listener.
 */
class ItemViewHolder<T>(view: View, private val binder: Binder<T>, private val clickListener: OnItemClickListener<T>?) :
    RecyclerView.ViewHolder(view) {

    fun interface Binder<T> {
        fun bind(view: View, item: T, position: Int)
    }

    fun interface OnItemClickListener<T> {
        fun onItemClick(view: View, item: T, position: Int)
    }

    fun bind(item: T) {
        binder.bind(itemView, item, adapterPosition)
        itemView.setOnClickListener { clickListener?.onItemClick(it, item, adapterPosition) }
    }
}
