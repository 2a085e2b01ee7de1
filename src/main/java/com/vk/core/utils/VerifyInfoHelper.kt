package com.vk.core.utils

import android.graphics.Color

/**
 * The verified mark shown after a name.
 */
object VerifyInfoHelper {
    enum class ColorTheme(val color: Int) {
        normal(Color.rgb(0x52, 0x8b, 0xcc)), white(Color.WHITE)
    }
}
