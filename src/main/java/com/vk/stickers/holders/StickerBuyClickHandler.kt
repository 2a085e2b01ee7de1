/*
 * On click, passes the buy holder's current sticker to onStickerSelected; with a null listener,
 * clicks do nothing.
 */
package com.vk.stickers.holders

import android.view.View
import com.vk.stickers.d.StickerKeyboardListener

internal class StickerBuyClickHandler(
    private val holder: StickerBuyHolder,
    private val keyboardListener: StickerKeyboardListener?
) : (View) -> Unit {

    override fun invoke(view: View) {
        keyboardListener?.onStickerSelected(holder.item.sticker)
    }
}
