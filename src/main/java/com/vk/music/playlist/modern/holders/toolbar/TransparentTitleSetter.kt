/*
 * A styling function that makes a title TextView fully transparent by setting its alpha to 0.
 */
package com.vk.music.playlist.modern.holders.toolbar

import android.widget.TextView

internal object TransparentTitleSetter : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.apply {
            alpha = 0f
        }
    }
}
