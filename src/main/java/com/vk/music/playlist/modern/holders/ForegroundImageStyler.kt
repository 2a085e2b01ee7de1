/*
 * A styling function for thumbnail images. It rounds all four corners by 4 dp and sets the fade
 * duration of the image hierarchy to 150.
 */
package com.vk.music.playlist.modern.holders

import com.vk.core.util.Screen
import com.vk.music.view.ThumbsImageView

internal object ForegroundImageStyler : (ThumbsImageView) -> Unit {
    override fun invoke(view: ThumbsImageView) {
        view.apply {
            val radius = Screen.dp(4).toFloat()
            setCornerRadius(radius, radius, radius, radius)

            hierarchy.apply {
                fadeDuration = 300 / 2
            }
        }
    }
}
