/*
 * Consumes every long click by returning true and does nothing else.
 */
package com.vk.stickers.holders

import android.view.View

internal object StickerHolderLongClickListener : View.OnLongClickListener {

    override fun onLongClick(v: View) = true
}
