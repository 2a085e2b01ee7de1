package com.vk.music.artists

import android.support.design.widget.NonBouncedAppBarLayout

internal class NonBouncedOffsetListener(private val listener: (Int) -> Unit) :
    NonBouncedAppBarLayout.b {
    /**
     * Forwards the integer argument to the lambda and ignores the layout.
     */
    override fun a(layout: NonBouncedAppBarLayout?, i: Int) = listener(i)
}
