/*
 * Binds one row through the given binder and handles the row's taps itself: the constructor makes
 * the holder the row's click listener, and bind records the item that a tap reports.
 */
package com.vk.music.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one item's view: the binder fills it, a tap goes to the click listener with the item and its position.
 */
public class ItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /** Fills an item's view. */
    public interface Binder<T> {
        void bind(View view, T item, int position);
    }

    public interface ClickListener<T> {
        void onClick(View view, T item, int position);
    }

    private final Binder<T> binder;
    private final ClickListener<T> listener;
    private T item;

    ItemViewHolder(View view, Binder<T> binder, ClickListener<T> listener) {
        super(view);
        this.binder = binder;
        this.listener = listener;
        view.setOnClickListener(this);
    }

    void bind(T item, int position) {
        this.item = item;
        binder.bind(itemView, item, position);
    }

    @Override
    public void onClick(View view) {
        // Taps before the first bind, or with no listener, are dropped. The position is the
        // current adapter position, which can be -1 while an update is pending.
        if (listener != null && item != null) {
            listener.onClick(view, item, getAdapterPosition());
        }
    }
}
