/*
 * Base adapter for a single optional posting row that shows exactly one item while enabled and
 * none otherwise.
 */
package com.vk.newsfeed.items.posting.item;

import android.support.v7.widget.RecyclerView;

import com.vk.newsfeed.NewsfeedItem;
import com.dalsaza.lite.ui.recyclerview.Provider;

public abstract class BasePostingItemAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements NewsfeedItem, Provider
{
    private boolean enabled;
    
    @Override
    public int getItemCount() {
        // Toggling enabled therefore adds or removes the only row.
        return this.enabled ? 1 : 0;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    public int getBlockType(final int position) {
        return 4;
    }
    
    public final void setEnabled(final boolean enabled) {
        // Skipping an unchanged value avoids a needless full rebind through notifyDataSetChanged.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        this.notifyDataSetChanged();
    }
    
    /**
     * Does nothing here, and because it is not final, a subclass may override it.
     */
    public void setPosition(final int position) {
    }
}
