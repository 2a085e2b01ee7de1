/*
 * Adapts a GridFragment's items to a recycler list that also reports per-position edge flags.
 * Binding, counting and the null check each read the fragment through a different static accessor,
 * and the adapter keeps only the fragment reference.
 */
package com.dalsaza.lite.fragments.b;

import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.recyclerview.Provider;

import me.grishka.appkit.views.UsableRecyclerView;

public abstract class GridAdapter<VH extends RecyclerHolder> extends UsableRecyclerView.a<VH> implements Provider {
    final GridFragment fragment;

    protected GridAdapter(GridFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(GridFragment.getItems(this.fragment).get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero while the fragment's loaded items are null. Otherwise it gives the size of
        // the item list.
        int size = GridFragment.getLoadedItems(this.fragment) == null ? 0 : GridFragment.getItemList(this.fragment).size();
        return size;
    }

    // 2 marks the first item, 4 the last one, 1 any item in between
    @Override // com.dalsaza.lite.ui.recyclerview.Provider
    public int getEdgeFlags(int position) {
        int flags = 0;
        int itemCount = getItemCount();
        // A position equal to the count gets no flags. With 3 items, position 0 gives 2, position
        // 1 gives 1 and position 2 gives 4. With a single item, position 0 gives 2 | 4 = 6.
        if (position == itemCount) {
            return 0;
        }
        if (position == 0) {
            flags = 0 | 2;
        }
        if (position == itemCount - 1) {
            flags |= 4;
        }
        if (flags == 0) {
            return flags | 1;
        }
        return flags;
    }
}
