/*
 * Adds nothing to FrameLayout here; SwipeableChild lets a child report a vertical and a horizontal
 * swipe separately.
 */
package com.dalsaza.lite.ui.layout

import android.content.Context
import android.widget.FrameLayout

/**
 * A layout that a swipe drags away; a child that takes swipes itself tells it when one is under way.
 */
abstract class AbstractSwipeLayout(context: Context) : FrameLayout(context) {
    interface SwipeableChild {
        fun isVerticalSwipeActive(): Boolean

        fun isHorizontalSwipeActive(): Boolean
    }
}
