/*
 * Turns list scroll events into StickyDateBehaviour updates, choosing plain or animated ones by
 * whether a drag or fling is in progress.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl

import android.support.v7.widget.RecyclerView

import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date.StickyDateBehaviour

internal class ScrollListener(private val behaviour: StickyDateBehaviour) : RecyclerView.OnScrollListener() {

    private var scrolling = false

    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        // Any state other than idle counts as scrolling.
        scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
        if (!scrolling) {
            behaviour.updateAnimated(false)
        }
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        // A step reported while the state is idle takes the animated path.
        if (scrolling) behaviour.update()
        else behaviour.updateAnimated(true)
    }

}
