/*
 * When invoked, clears the background of every ancestor of view up to the top of the hierarchy. It
 * then attaches a TipTextWindowShowTouchListener to the topmost View and gives the dialog window a
 * TipTextWindowShowBackground.
 */
package com.vk.common.view.tips

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.RectF
import android.view.View

internal class TipTextWindowShowAction(val view: View, val rect: RectF, val onClickListener: View.OnClickListener, val bubbleView: View, val dialog: AlertDialog) : () -> Unit {
    override fun invoke() {
        makeWindowTransparent()
    }

    fun makeWindowTransparent() {
        var parent = view.parent
        var lastView = view
        // The walk stops at the first parent that is not a View; lastView then holds the topmost
        // View, or view itself if it has no View parent.
        while (parent is View) {
            lastView = parent
            lastView.setBackgroundColor(Color.TRANSPARENT)
            parent = lastView.parent
        }
        lastView.setOnTouchListener(TipTextWindowShowTouchListener(this))
        dialog.window!!.setBackgroundDrawable(TipTextWindowShowBackground())
    }
}
