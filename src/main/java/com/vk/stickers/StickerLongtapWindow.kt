package com.vk.stickers

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.vk.dto.stickers.StickerItem
import com.vk.stickers.views.VKStickerImageView

/**
 * The large preview of the sticker under the finger during a long press on the keyboard.
 */
class StickerLongtapWindow(private val anchor: View) {
    private val window = PopupWindow(VKStickerImageView(anchor.context), StickersConfig.LARGE_SIZE, StickersConfig.LARGE_SIZE)

    /** The sticker on show. */
    var sticker: StickerItem? = null

    fun isShowing() = window.isShowing

    fun show() {
        if (!window.isShowing) window.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    fun show(stickers: List<StickerItem>, index: Int) {
        sticker = stickers[index]
        window.contentView.contentDescription = sticker!!.url
        (window.contentView as VKStickerImageView).load(sticker!!.url)
    }

    fun hide() {
        window.dismiss()
        sticker = null
    }
}
