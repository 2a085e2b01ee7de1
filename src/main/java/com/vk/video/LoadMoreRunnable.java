/*
 * When run, asks the controller's paginated adapter to load more; the adapter is read through a
 * reference's get(), and a null result makes the run do nothing.
 */
package com.vk.video;

import com.vk.lists.PaginatedRecyclerAdapter;

final class LoadMoreRunnable implements Runnable {
    final VideoDiscoverController controller;

    LoadMoreRunnable(VideoDiscoverController videoDiscoverController) {
        this.controller = videoDiscoverController;
    }

    @Override
    public final void run() {
        PaginatedRecyclerAdapter adapter = (PaginatedRecyclerAdapter) VideoDiscoverController.getAdapterRef(this.controller).get();
        if (adapter != null) {
            adapter.loadMore();
        }
    }
}
