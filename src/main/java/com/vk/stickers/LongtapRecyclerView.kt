/*
 * Feeds every touch to a GestureDetector. A long press opens a longtap phase in which
 * dispatchTouchEvent stops normal handling and reports the child under each move. The phase ends
 * with a release when the finger lifts or the gesture is cancelled.
 */
package com.vk.stickers

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * A list that, after a long press, reports the child under the finger as it moves, until the finger lifts.
 */
open class LongtapRecyclerView(context: Context) : RecyclerView(context) {
    interface LongtapListener {
        fun onLongtapStart()

        fun onLongtapItem(child: View)

        fun onLongtapRelease()
    }

    var longtapListener: LongtapListener? = null
    private var longtap = false
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // With no listener set, a long press starts nothing and the list keeps its normal
            // touch handling.
            val listener = longtapListener ?: return
            longtap = true
            listener.onLongtapStart()
            findChildViewUnder(e.x, e.y)?.let { listener.onLongtapItem(it) }
        }
    })

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        detector.onTouchEvent(ev)
        if (!longtap) return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> findChildViewUnder(ev.x, ev.y)?.let { longtapListener?.onLongtapItem(it) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                longtap = false
                longtapListener?.onLongtapRelease()
            }
        }
        // Consuming every event while the longtap lasts keeps the list from scrolling or clicking
        // the children under the finger.
        return true
    }
}
