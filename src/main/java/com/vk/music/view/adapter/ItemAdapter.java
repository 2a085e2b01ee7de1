/*
 * Serves a RecyclerView from a list given to setItems, with one layout and one view type for every
 * row; each holder gets the shared binder and click listener. The adapter reads its settings from
 * the Builder object itself, so builder calls made after build still take effect.
 */
package com.vk.music.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A list of items, each shown by one layout that a binder fills; ids come from the id resolver.
 */
public class ItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder<T>> {
    /** The stable id of an item. */
    public interface IdResolver<T> {
        long resolve(T item);
    }

    private final Builder<T> config;
    /**
     * Empty until setItems is called, so the list starts with no rows.
     */
    private List<T> items = Collections.emptyList();

    private ItemAdapter(Builder<T> config) {
        this.config = config;
    }

    public void setItems(List<T> items) {
        // Kept as given, not copied: a caller that changes the list later must call setItems again
        // for the rows to update.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same for every position; 0 unless the builder set another value.
        return config.viewType;
    }

    @Override
    public long getItemId(int position) {
        // Without a resolver the position is the id, so ids move when rows shift.
        return config.resolver != null ? config.resolver.resolve(items.get(position)) : position;
    }

    @Override
    public ItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView attaches it. The layout and binder
        // must be set, or inflating or binding fails.
        return new ItemViewHolder<>(config.inflater.inflate(config.layout, parent, false), config.binder, config.listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<T> holder, int position) {
        holder.bind(items.get(position), position);
    }

    public static class Builder<T> {
        private final LayoutInflater inflater;
        private int layout;
        private ItemViewHolder.Binder<T> binder;
        private ItemViewHolder.ClickListener<T> listener;
        private IdResolver<T> resolver;
        private int viewType;

        public Builder(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public Builder<T> layout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder<T> binder(ItemViewHolder.Binder<T> binder) {
            this.binder = binder;
            return this;
        }

        public Builder<T> listener(ItemViewHolder.ClickListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> resolver(IdResolver<T> resolver) {
            this.resolver = resolver;
            return this;
        }

        public Builder<T> viewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public ItemAdapter<T> build() {
            return new ItemAdapter<>(this);
        }
    }
}
