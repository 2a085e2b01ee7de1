/*
 * Adapts an AppBarLayout offset callback to a plain Int lambda, ignoring the layout argument.
 */
package com.vk.music.artists

import android.support.design.widget.AppBarLayout

internal class AppBarOffsetListener(private val listener: (Int) -> Unit) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout?, i: Int) = listener(i)
}
