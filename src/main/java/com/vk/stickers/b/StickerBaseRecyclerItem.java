/*
 * Base for sticker recycler entries, each reporting its own item type as an int.
 */
package com.vk.stickers.b;

import com.vk.common.recycler.RecyclerItem;

public abstract class StickerBaseRecyclerItem extends RecyclerItem {
   public abstract int getItemType();
}
