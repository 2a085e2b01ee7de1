package com.vk.core.ui

import android.graphics.Typeface

/**
 * The app's typefaces.
 */
object Font {
    /** Section headers: the system's medium sans-serif. */
    @JvmStatic
    fun headerTypeface(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    /** Screen titles: the system's medium sans-serif too. */
    @JvmStatic
    fun titleTypeface(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
}
