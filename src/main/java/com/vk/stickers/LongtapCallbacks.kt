/*
 * Links long-press events on the sticker grid to a preview window: the window opens when a long
 * press starts, shows the sticker for each reported child view, and hides on release.
 */
package com.vk.stickers

import android.support.v7.widget.RecyclerView
import android.view.View

internal class LongtapCallbacks(
    private val stickersRecyclerView: RecyclerView,
    private val stickersAdapter: StickersKeyboardAdapter,
    private val longtapWindow: StickerLongtapWindow
) : LongtapRecyclerView.LongtapListener {

    override fun onLongtapStart() {
        longtapWindow.show()
    }

    override fun onLongtapItem(child: View) {
        val position = stickersRecyclerView.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val stickers = stickersAdapter.stickers ?: return
        // positionIndex maps an adapter position to an index in stickers; -1 means no sticker
        // there, so the window is left as it is.
        val index = stickersAdapter.positionIndex[position, -1]
        if (index != -1) {
            longtapWindow.show(stickers, index)
        }
    }

    override fun onLongtapRelease() {
        longtapWindow.hide()
    }
}
