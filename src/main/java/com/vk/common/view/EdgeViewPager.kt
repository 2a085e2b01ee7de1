/*
 * Decides interception from the direction of a drag relative to where it started.
 * onInterceptTouchEvent records the x of a single-pointer down. On each move it compares the
 * current x with that start and asks edgeCallback which edges are reached. With no callback set,
 * every event goes straight to the standard ViewPager interception.
 */
package com.vk.common.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * ViewPager that does not intercept a horizontal drag towards an edge reported by [edgeCallback],
 * leaving such touch events to its children.
 */
open class EdgeViewPager : ViewPager {

    interface EdgeCallback {
        fun isAtLeftEdge(): Boolean
        fun isAtRightEdge(): Boolean
    }

    private var touchStartX: Float = 0f
    var edgeCallback: EdgeCallback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }

        if (edgeCallback != null) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN ->
                    if (ev.pointerCount == 1) {
                        touchStartX = ev.x
                    }
                MotionEvent.ACTION_MOVE -> {
                    // True means the finger is left of its start, e.g. start 200 and now 150.
                    val touchXDirection = ev.x < touchStartX
                    // Returning false here, and below for rightward drags at the left edge, keeps
                    // the pager from taking the gesture.
                    if (edgeCallback!!.isAtRightEdge() && touchXDirection) {
                        return false
                    }
                    if (edgeCallback!!.isAtLeftEdge() && !touchXDirection) {
                        return false
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}
