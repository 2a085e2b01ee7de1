/*
 * Drags a window through the controller's window manager. ACTION_DOWN records the window origin
 * and the raw finger position. Each ACTION_MOVE derives the new position from those recorded
 * values, not from the previous move. ACTION_UP turns a still touch into a click and re-applies
 * the layout.
 */
package com.vk.voip

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.dalsaza.lite.utils.L
import kotlin.math.abs

// Moves the floating window with the finger; a touch without movement counts as a click.
class DragTouchListener(val controller: PipController, val layoutParams: WindowManager.LayoutParams, val targetView: View) : View.OnTouchListener {

    /**
     * Written only on ACTION_DOWN, so a MOVE that arrives without a prior DOWN offsets from zero.
     */
    private var startWindowX = 0
    private var startWindowY = 0
    private var touchDownRawX = 0F
    private var touchDownRawY = 0F
    private var dragged = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        L.log("PipController", "onTouch + ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startWindowX = layoutParams.x
                startWindowY = layoutParams.y
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
                dragged = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = event.rawX - touchDownRawX
                val diffY = event.rawY - touchDownRawY
                // The offset is subtracted, so the window coordinate moves against the finger: a
                // window at x=100 with the finger 30 px right gives x=70.
                layoutParams.x = startWindowX - diffX.toInt()
                layoutParams.y = startWindowY - diffY.toInt()
                // Any nonzero offset, even a fraction of a pixel, counts as a drag and suppresses
                // the click.
                if (abs(diffX) > 0F || abs(diffY) > 0F) {
                    dragged = true
                }
                controller.windowManager.updateViewLayout(targetView, layoutParams)
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (!dragged) {
                    targetView.performClick()
                }
                // Re-applies the final layout 100 ms later, and ignores any exception from that
                // update.
                targetView.postDelayed({
                    try {
                        controller.windowManager.updateViewLayout(targetView, layoutParams)
                    } catch (ex: Exception) {
                    }
                }, 100)
                return true
            }
        }
        // Other actions, such as ACTION_CANCEL, are not consumed.
        return false
    }
}
