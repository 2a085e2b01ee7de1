package com.vk.music.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A list of items in rows of one layout, built by [Builder].
 */
class ItemAdapter<T> private constructor(
    private val inflater: LayoutInflater,
    private val layout: Int,
    private val binder: ItemViewHolder.Binder<T>,
    private val clickListener: ItemViewHolder.OnItemClickListener<T>?,
    private val viewType: Int
) : RecyclerView.Adapter<ItemViewHolder<T>>() {

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = viewType

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
        ItemViewHolder(inflater.inflate(layout, parent, false), binder, clickListener)

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) = holder.bind(items[position])

    class Builder<T>(private val inflater: LayoutInflater) {
        private var layout = 0
        private var binder: ItemViewHolder.Binder<T>? = null
        private var clickListener: ItemViewHolder.OnItemClickListener<T>? = null
        private var viewType = 0

        fun layout(layout: Int) = apply { this.layout = layout }

        fun binder(binder: ItemViewHolder.Binder<T>) = apply { this.binder = binder }

        fun clickListener(listener: ItemViewHolder.OnItemClickListener<T>) = apply { clickListener = listener }

        fun viewType(viewType: Int) = apply { this.viewType = viewType }

        fun build() = ItemAdapter(inflater, layout, binder!!, clickListener, viewType)
    }
}
