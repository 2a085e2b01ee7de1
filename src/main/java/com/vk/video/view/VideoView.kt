/*
 * A FrameLayout whose visibility changes either at once through applyVisibility or in a
 * VideoViewRunnable posted by setVisibleLater.
 */
package com.vk.video.view

import android.content.Context
import android.widget.FrameLayout

/**
 * The player's view. Its visibility can be applied now or posted to apply after the current frame.
 */
class VideoView(context: Context) : FrameLayout(context) {

    fun setVisibleLater(visible: Boolean) {
        post(VideoViewRunnable(this, visible))
    }

    /** Shows or hides the view; an animated show fades it in. */
    fun applyVisibility(visible: Boolean, animate: Boolean) {
        visibility = if (visible) VISIBLE else GONE
        if (visible && animate) {
            // The fade always starts from transparent and takes 200 ms; a show without animation
            // leaves alpha as it was.
            alpha = 0f
            animate().alpha(1f).duration = 200
        }
    }
}
