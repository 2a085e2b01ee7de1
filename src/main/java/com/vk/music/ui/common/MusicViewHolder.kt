/*
 * Inflates the row's layout against the parent without attaching it, since the list attaches rows
 * itself, and leaves binding to subclasses; ctx asserts that the parent's context is not null.
 */
package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A music list row inflated from its layout, bound to one item.
 */
abstract class MusicViewHolder<T>(layout: Int, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {

    val ctx = parent.context!!

    abstract fun bind(item: T)
}
