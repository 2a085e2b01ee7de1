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
        // A result of -1 means no position, so nothing is shown.
        val position = stickersRecyclerView.getChildAdapterPosition(child)
        if (position == -1) {
            return
        }
        val stickers = stickersAdapter.stickers ?: return
        // Positions missing from positionIndex read as -1 and keep the window's current content.
        val index = stickersAdapter.positionIndex[position, -1]
        if (index != -1) {
            longtapWindow.show(stickers, index)
        }
    }

    override fun onLongtapRelease() {
        longtapWindow.hide()
    }
}
