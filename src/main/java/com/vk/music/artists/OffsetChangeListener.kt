/*
 * Single callback: gets the offset as a float after each move.
 */
package com.vk.music.artists

/** Told how far the app bar helper moved its views. */
interface OffsetChangeListener {
    fun onOffsetChanged(offset: Float)
}
