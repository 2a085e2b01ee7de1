/*
 * Always returns the same style resource, whoever calls it.
 */
package com.vk.im.ui.themes

import com.vk.im.ui.R

/** The theme of the messaging screens. */
object ImThemeHelper {
    fun getThemeResId() = R.style.VkIm_Theme
}
