/*
 * Lets holders inside a screen hear of configuration changes: a provider such as the playlist
 * fragment keeps the listeners added to it and calls each one.
 */
package com.vk.music.playlist.modern.holders

import android.content.res.Configuration

/** Told when the screen's configuration changes. */
interface OnConfigChangedListener {
    fun onConfigurationChanged(newConfig: Configuration?)
}

/** Tells its listeners of configuration changes. */
interface OnConfigChangedProvider {
    fun addListener(listener: OnConfigChangedListener)

    fun removeListener(listener: OnConfigChangedListener)
}
