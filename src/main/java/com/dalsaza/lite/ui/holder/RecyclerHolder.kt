/*
 * Keeps the bound item untyped so that item can hand it back typed to click handlers. bind stores
 * it and calls onBind, the hook for subclasses that keep bind; bindItem stores it before bind, so
 * item holds it even when a subclass's bind does not.
 */
package com.dalsaza.lite.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A list row that shows one item.
 */
abstract class RecyclerHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    private var boundItem: Any? = null

    /** The list the row is shown in, when the row was inflated for it. */
    lateinit var parent: ViewGroup
        /**
         * Set only by the layout-id constructor; reading it on any other holder throws
         * UninitializedPropertyAccessException.
         */
        private set

    /** A row of this layout, inflated for the parent list. */
    constructor(layoutId: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        this.parent = parent
    }

    /** The item on show. */
    @Suppress("UNCHECKED_CAST")
    var item: T
        get() = boundItem as T
        set(value) {
            boundItem = value
        }

    open fun bind(item: T) {
        boundItem = item
        onBind(item)
    }

    open fun onBind(item: T) {}

    /** Keeps the item for the row's click handlers, then binds it. */
    fun bindItem(item: T) {
        boundItem = item
        bind(item)
    }

    fun getQuantityString(id: Int, quantity: Int, vararg args: Any): String =
            itemView.resources.getQuantityString(id, quantity, *args)
}
