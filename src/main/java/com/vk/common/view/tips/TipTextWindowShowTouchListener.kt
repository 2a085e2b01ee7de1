/*
 * Reads rect, bubbleView, view, onClickListener and dialog from the shared TipTextWindowShowAction
 * when a touch ends.
 */
package com.vk.common.view.tips

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * A tap on the shown tip's window: on the anchor ([TipTextWindowShowAction.rect]) or on the bubble it acts as a click on
 * the tip; anywhere it closes the tip.
 */
internal class TipTextWindowShowTouchListener(private val action: TipTextWindowShowAction) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val bubble = Rect()
            // Both rectangles and the event's raw coordinates are in screen space, so they compare
            // directly.
            action.bubbleView.getGlobalVisibleRect(bubble)
            if (action.rect.contains(event.rawX, event.rawY) || bubble.contains(event.rawX.toInt(), event.rawY.toInt())) {
                action.onClickListener.onClick(action.view)
            }
            // The dialog is dismissed after the click runs, whether or not the tap hit either
            // area.
            action.dialog.dismiss()
        }
        // Every event is consumed, so nothing under the tip's window gets it.
        return true
    }
}
