/*
 * Feeds synthetic touch events and measure passes to several custom views and checks their
 * decisions. The event helper builds a single-pointer MotionEvent with zero down and event times,
 * so the views see only the action and the position. Each view is built from the application
 * context, except the notice, which is placed in an activity's content view.
 */
package com.vk.common.view

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun event(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0)

    @Test
    fun edgePagerLeavesADragPastTheEdgeToItsChildren() {
        val pager = EdgeViewPager(context)
        pager.edgeCallback = object : EdgeViewPager.EdgeCallback {
            override fun isAtLeftEdge() = false
            override fun isAtRightEdge() = true
        }
        // The down at x = 300 sets the start point and the move to x = 100 is a 200 px drag to the
        // left; with the callback reporting the right edge, the pager does not intercept it.
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 300f, 100f))
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100f, 100f)))
    }

    @Test
    fun swipeableListReportsSwipesButConsumesTouchesFromTheTopEdge() {
        val list = SwipeableRecyclerView(context)
        // A drag of 40 px across and 50 px down, starting at y = 100, marks both swipe directions
        // active until the up event clears them.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 100f))
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50f, 150f))
        assertTrue(list.isVerticalSwipeActive())
        assertTrue(list.isHorizontalSwipeActive())
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50f, 150f))
        assertFalse(list.isVerticalSwipeActive())

        // A down at y = 10, near the top edge, is consumed, and the same drag after it does not
        // start a vertical swipe.
        assertTrue(list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f)))
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50f, 150f))
        assertFalse(list.isVerticalSwipeActive())
    }

    @Test
    fun forcedSuffixFollowsTheText() {
        val text = TextViewEllipsizeEnd(context)
        text.maxLines = 1
        text.setSuffixedText("Short", " more", true)
        text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals("Short more", text.text.toString())
    }

    @Test
    fun actionNoticeComesUpAfterItsDelayAndGoesOnTap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val notice = ActionUserNotificationView(activity)
        activity.setContentView(notice)
        notice.show("Anna liked your post", 2000)
        // The notice stays gone for 1999 ms, appears exactly when the 2000 ms delay ends, and a
        // click hides it at once.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, notice.visibility)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, notice.visibility)
        notice.performClick()
        assertEquals(View.GONE, notice.visibility)
    }
}
