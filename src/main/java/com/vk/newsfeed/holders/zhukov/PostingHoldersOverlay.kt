/*
 * Adds a hidden remove label on top of a frame's content and shows or hides it on request; taps on
 * it go to the given listener.
 */
package com.vk.newsfeed.holders.zhukov

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R

/**
 * A remove button over a highlighted preview.
 */
class PostingHoldersOverlay(frame: FrameLayout, listener: View.OnClickListener) {
    private val overlay = TextView(frame.context).apply {
        setText(R.string.posting_remove_attachment)
        setBackgroundResource(R.color.posting_overlay)
        // Opaque white text.
        setTextColor(0xffffffff.toInt())
        visibility = View.GONE
        setOnClickListener(listener)
    }

    init {
        // Added last, so it draws above the frame's existing children.
        frame.addView(overlay, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    fun setOverlayVisible(visible: Boolean) {
        overlay.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
