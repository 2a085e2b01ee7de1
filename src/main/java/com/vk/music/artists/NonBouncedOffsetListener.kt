/*
 * Adapts a NonBouncedAppBarLayout offset callback to a plain Int lambda, ignoring the layout
 * argument.
 */
package com.vk.music.artists

import android.support.design.widget.NonBouncedAppBarLayout

internal class NonBouncedOffsetListener(private val listener: (Int) -> Unit) :
    NonBouncedAppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: NonBouncedAppBarLayout?, offset: Int) = listener(offset)
}
