/*
 * Shows a square popup, LARGE_SIZE on each side and centred in the anchor's window, with the
 * sticker image under the animation view. show with a list picks the sticker and starts loading;
 * show with no arguments only opens the window. hide cancels the load, closes the window and
 * clears the sticker.
 */
package com.vk.stickers

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.vk.dto.stickers.StickerItem
import com.vk.stickers.views.VKStickerImageView
import com.vk.stickers.views.animation.VKAnimationView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URL

/**
 * The large preview of the sticker under the finger during a long press on the keyboard; an animated one plays.
 */
class StickerLongtapWindow(private val anchor: View) {
    private val image = VKStickerImageView(anchor.context)
    /** Plays an animated sticker, its animation fetched once and then taken from the shared cache. */
    val animation = VKAnimationView(anchor.context)
    private val window = PopupWindow(FrameLayout(anchor.context).apply {
        addView(image)
        addView(this@StickerLongtapWindow.animation)
    }, StickersConfig.LARGE_SIZE, StickersConfig.LARGE_SIZE)
    private var loading: Disposable? = null

    /** The sticker on show. */
    var sticker: StickerItem? = null

    fun isShowing() = window.isShowing

    fun show() {
        if (!window.isShowing) window.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    fun show(stickers: List<StickerItem>, index: Int) {
        // index must lie within stickers, or the lookup throws.
        sticker = stickers[index]
        image.contentDescription = sticker!!.url
        image.load(sticker!!.url)
        // Cancelling the previous load keeps a late answer from setting an older sticker's
        // animation.
        loading?.dispose()
        val url = sticker!!.animationUrl ?: return
        // A URL already in the cache skips the download. Otherwise the text is read on an io
        // thread and applied on the main thread, and a failure is ignored.
        loading = Observable.fromCallable { if (VKAnimationView.cache.get(url) != null) "" else URL(url).readText() }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ animation.setAnimation(url, it) }, {})
    }

    fun hide() {
        loading?.dispose()
        window.dismiss()
        sticker = null
    }
}
