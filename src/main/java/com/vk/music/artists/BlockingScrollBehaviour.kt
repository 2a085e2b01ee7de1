/*
 * App bar behavior that declines every nested scroll, so scrolling content never starts collapsing
 * or expanding the app bar it is attached to.
 */
package com.vk.music.artists

import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.view.View

class BlockingScrollBehaviour : AppBarLayout.Behavior() {

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean = false
}
