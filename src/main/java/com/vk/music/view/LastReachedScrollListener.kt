/*
 * On each scroll event with the last item visible, calls onLastReached, so calls repeat while that
 * item stays in view. An empty list or a layout manager that isn't linear never triggers it.
 */
package com.vk.music.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Tells the listener when the list has scrolled to its last item.
 */
class LastReachedScrollListener(private val listener: OnLastReachedListener) : RecyclerView.OnScrollListener() {

    interface OnLastReachedListener {
        fun onLastReached()
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val manager = view.layoutManager as? LinearLayoutManager ?: return
        if (manager.itemCount > 0 && manager.findLastVisibleItemPosition() == manager.itemCount - 1) listener.onLastReached()
    }
}
