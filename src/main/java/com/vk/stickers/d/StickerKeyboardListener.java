/*
 * Callbacks from the sticker keyboard for position changes, pack clicks and selections, and a
 * sticker being selected or sent along with its pack and reference string.
 */
package com.vk.stickers.d;

import com.vk.dto.stickers.StickerItem;
import com.vk.dto.stickers.StickerStockItem;

public interface StickerKeyboardListener {
   void onPositionChanged(int position);

   void onStickerPackClicked(int position, StickerStockItem pack, String source);

   void onStickerSelected(StickerItem sticker);

   void onStickerSent(int stickerId, StickerStockItem pack, String ref);

   void onStickerPackSelected(StickerStockItem pack);
}
