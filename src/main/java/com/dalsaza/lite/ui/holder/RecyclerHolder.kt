package com.dalsaza.lite.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A list row that shows one item.
 */
abstract class RecyclerHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}
