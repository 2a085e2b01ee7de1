package com.dalsaza.lite.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A list row that shows one item.
 */
abstract class RecyclerHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    /** The row inflated from a layout into the list. */
    constructor(layoutRes: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    /** The item last bound. */
    var item: T? = null

    open fun bind(item: T) {
        this.item = item
        onBind(item)
    }

    protected open fun onBind(item: T) {}
}
