/*
 * Base of the items that a list adapter shows, each naming its view type.
 */
package com.vk.common.recycler;

/**
 * An item of a list adapter; its view type picks the holder.
 */
public abstract class RecyclerItem {
    public abstract int getViewType();
}
