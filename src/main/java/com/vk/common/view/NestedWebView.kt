/*
 * Makes a WebView a nested-scrolling child, so a vertical drag can be shared with a scrolling
 * parent. Every NestedScrollingChild method delegates to one NestedScrollingChildHelper.
 * onTouchEvent works on a copy of each event, shifted by nestedOffsetY, which is the distance the
 * parent has moved the view during the current gesture. This lets the WebView see coordinates as
 * if it had not moved. A down resets that offset and starts a vertical nested scroll. A move
 * offers the delta to the parent before and after the WebView handles it, and up or cancel ends
 * the nested scroll.
 */
package com.vk.common.view

import android.content.Context
import android.support.v4.view.MotionEventCompat
import android.support.v4.view.NestedScrollingChild
import android.support.v4.view.NestedScrollingChildHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * WebView with a NestedScroll support
 */
class NestedWebView : WebView, NestedScrollingChild {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.webViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Enabled at construction, so the helper dispatches to parents from the first touch.
        isNestedScrollingEnabled = true
    }

    /**
     * Total vertical shift applied to each copied event in the current gesture; reset to 0 on
     * every down.
     */
    private var nestedOffsetY: Int = 0
    /**
     * Out arrays for the helper's dispatch calls; index 1 holds the vertical value.
     */
    private val scrollOffset = IntArray(2)

    private val scrollConsumed = IntArray(2)
    /**
     * Raw y of the previous event, adjusted by what the parent consumed, used as the baseline for
     * each move's delta.
     */
    private var lastY: Int = 0

    private val nestedScrollHelper = NestedScrollingChildHelper(this)



    // NestedScrollingChild

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled)
    }

    override fun isNestedScrollingEnabled(): Boolean = nestedScrollHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = nestedScrollHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = nestedScrollHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = nestedScrollHelper.hasNestedScrollingParent()

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
            nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean =
            nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean = nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean = nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)



    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var isHandledTouchEvent = false

        val copiedEvent = MotionEvent.obtain(ev)
        val index = copiedEvent.actionMasked

        if (index == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }

        val currentY = copiedEvent.y.toInt()

        copiedEvent.offsetLocation(0f, nestedOffsetY.toFloat())

        when (index) {
            MotionEvent.ACTION_DOWN -> {
                isHandledTouchEvent = super.onTouchEvent(copiedEvent)
                lastY = currentY
                startNestedScroll(SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up, e.g. lastY 300 and currentY 260 give deltaY
                // 40.
                var deltaY = lastY - currentY

                // scroll parent onPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    // When the parent took part of the pre-scroll, the delta, the baseline y and
                    // the copied event are shifted by the reported amounts, so the WebView only
                    // handles what is left.
                    deltaY -= scrollOffset[1]
                    lastY = currentY - scrollConsumed[1]
                    copiedEvent.offsetLocation(0f, -scrollConsumed[1].toFloat())
                    nestedOffsetY += scrollConsumed[1]
                }

                // The WebView scrolls with the adjusted copy, not the original event.
                isHandledTouchEvent = super.onTouchEvent(copiedEvent)

                // scroll self and parent (unhandled)
                if (dispatchNestedScroll(0, scrollConsumed[1], 0, deltaY, scrollConsumed)) {
                    // if parent scroll -> scroll self (via MotionEvent offset)
                    copiedEvent.offsetLocation(0f, scrollConsumed[1].toFloat())
                    // Records the extra shift, so later copies in this gesture stay in the same
                    // coordinates.
                    nestedOffsetY += scrollConsumed[1]
                    lastY -= scrollConsumed[1]
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isHandledTouchEvent = super.onTouchEvent(copiedEvent)

                // Ends the nested scroll, so the parent gets no more deltas from this gesture.
                stopNestedScroll()
            }
        }

        return isHandledTouchEvent
    }
}
