/*
 * show adds the view as a window, with a DragTouchListener built on its layout params, and keeps
 * the view so that hide can remove it.
 */
package com.vk.voip

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * The call's floating window: a view over the app, placed from the bottom right corner, that the finger drags
 * and a tap clicks.
 */
class PipController(context: Context) {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var view: View? = null

    fun show(view: View) {
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        // With this gravity, the offsets in the params count from the bottom right corner.
        params.gravity = Gravity.BOTTOM or Gravity.END
        view.setOnTouchListener(DragTouchListener(this, params, view))
        windowManager.addView(view, params)
        this.view = view
    }

    fun hide() {
        view?.let { windowManager.removeView(it) }
        view = null
    }
}
