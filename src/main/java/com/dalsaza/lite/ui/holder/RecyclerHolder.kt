package com.dalsaza.lite.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A list row that shows one item.
 */
abstract class RecyclerHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    /** The item on show. */
    var item: T? = null

    /** A row of this layout, inflated for the parent list. */
    constructor(layoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    open fun bind(item: T) {
        this.item = item
        onBind(item)
    }

    open fun onBind(item: T) {}
}
