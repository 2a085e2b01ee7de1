/*
 * On click, sends the holder's current sticker id, pack and ref to onStickerSent; with a null
 * listener, clicks do nothing.
 */
package com.vk.stickers.holders

import android.view.View
import com.vk.stickers.d.StickerKeyboardListener

internal class StickerHolderClickHandler(
    private val holder: StickerHolder,
    private val keyboardListener: StickerKeyboardListener?
) : (View) -> Unit {

    override fun invoke(view: View) {
        keyboardListener?.onStickerSent(holder.item.sticker.id, holder.item.pack, holder.item.ref)
    }
}
