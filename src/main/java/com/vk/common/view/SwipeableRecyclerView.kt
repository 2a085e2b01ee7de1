/*
 * Classifies a single-finger gesture for SwipeableChild as either a vertical pull beyond a scroll
 * edge or a rightward horizontal swipe. dispatchTouchEvent records the down point on the first
 * down or move, and sets startY once the list is at either scroll edge. It flags a vertical swipe
 * after 5dp past that point and a horizontal swipe after 25dp to the right. A gesture starting
 * within 24dp of the top is an edge swipe: both reports return false, and its events are swallowed
 * instead of passed on. Multi-touch, up and cancel reset all state.
 */
package com.vk.common.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

import com.vk.core.util.Screen
import com.dalsaza.lite.ui.layout.AbstractSwipeLayout

/**
 * [RecyclerView] which detects vertical swipes past its scroll edges and horizontal swipes.
 * It will not provide touch events to superclass if the touch started within [edgeWidth]
 * from its top.
 */
class SwipeableRecyclerView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle), AbstractSwipeLayout.SwipeableChild {

    private val touchSlop = Screen.dp(5f)
    private val swipeThreshold = Screen.dp(25f)
    private var edgeWidth = Screen.dp(24f)

    private var edgeSwipe = false
    private var verticalSwipe = false
    private var horizontalSwipe = false

    override fun isVerticalSwipeActive() = verticalSwipe && !edgeSwipe
    override fun isHorizontalSwipeActive() = horizontalSwipe && !edgeSwipe

    private var startY = 0F
    private var deltaY = 0F

    private var downX = 0F
    private var downY = 0F

    private var swipeEnabled = true


    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount != 1) {
            resetTouchState()
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // This is MotionEvent.ACTION_DOWN: just entered recycler view
                resetTouchState()
                recordTouchDown(event)
                if (!canScrollVertically(-1) || !canScrollVertically(1)) {
                    // At a scroll edge: remember the start point unless it is already set
                    if (startY == 0F) {
                        startY = event.y
                    }
                }
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                // Moving within recycler view
                recordTouchDown(event)
                if (!canScrollVertically(-1) || !canScrollVertically(1)) {
                    if (startY == 0f && swipeEnabled) {
                        startY = event.y
                    }
                }

                deltaY = event.y - startY
                // E.g. at the top with startY 100, a move to y 112 gives deltaY 12, above a 5px
                // slop, and starts a vertical swipe; at the bottom, -deltaY must exceed the slop
                // instead.
                if (startY != 0f && (!canScrollVertically(-1) && deltaY > touchSlop || !canScrollVertically(1) && -deltaY > touchSlop)) {
                    verticalSwipe = true
                }

                val swipeX = event.x - downX
                if (swipeX > swipeThreshold) horizontalSwipe = true
            } else {
                resetTouchState()
            }
        }
        if (edgeSwipe) {
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    private fun recordTouchDown(event: MotionEvent) {
        // Zero means unset, so only the first down or move of a gesture sets the origin and
        // decides the edge swipe.
        if (downY == 0f) {
            downY = event.y
            downX = event.x
            edgeSwipe = downY < edgeWidth
        }
    }

    private fun resetTouchState() {
        downX = 0f
        downY = 0f
        edgeSwipe = false
        verticalSwipe = false
        horizontalSwipe = false
        startY = 0f
        deltaY = 0f
    }
}
