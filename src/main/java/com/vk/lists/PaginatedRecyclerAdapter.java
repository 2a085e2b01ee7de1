/*
 * Holds a pager callback given at construction, and runs it on the calling thread each time
 * loadMore is called.
 */
package com.vk.lists;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter of a list that comes in pages: loadMore() asks its pager for the next one.
 */
public abstract class PaginatedRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Runnable pager;

    protected PaginatedRecyclerAdapter(Runnable pager) {
        this.pager = pager;
    }

    public void loadMore() {
        pager.run();
    }
}
