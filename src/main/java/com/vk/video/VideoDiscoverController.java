/*
 * Defers paging: loadMoreLater posts a LoadMoreRunnable that reaches the adapter through
 * getAdapterRef.
 */
package com.vk.video;

import android.view.View;

import com.vk.lists.PaginatedRecyclerAdapter;

import java.lang.ref.WeakReference;

/**
 * The video discover list: asks its adapter for the next page.
 */
public class VideoDiscoverController {
    /**
     * Weak, so a pending post does not keep the adapter and its list alive.
     */
    private final WeakReference<PaginatedRecyclerAdapter> adapterRef;

    public VideoDiscoverController(PaginatedRecyclerAdapter adapter) {
        adapterRef = new WeakReference<>(adapter);
    }

    /**
     * Package-level access to the reference, taking the controller as an argument.
     */
    static WeakReference<PaginatedRecyclerAdapter> getAdapterRef(VideoDiscoverController controller) {
        return controller.adapterRef;
    }

    /** Loads the next page once the list's current frame is done, not from inside its scroll callback. */
    public void loadMoreLater(View list) {
        list.post(new LoadMoreRunnable(this));
    }
}
