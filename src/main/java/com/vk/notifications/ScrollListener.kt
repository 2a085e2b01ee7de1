/*
 * On every scroll event, asks the fragment whether its list is at the top and, if so, calls
 * onListAtTop on its presenter when there is one.
 */
package com.vk.notifications

import android.support.v7.widget.RecyclerView

/** Tells the presenter when the list shows its top. */
internal class ScrollListener(private val fragment: NotificationsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (fragment.isListAtTop()) fragment.getPresenter()?.onListAtTop()
    }
}
