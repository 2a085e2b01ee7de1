/*
 * Describes the player to its observers: listeners added through addListener hear of state, track
 * and playlist changes, and each call passes the model, so one listener can serve several players.
 */
package com.vk.music.model

/**
 * The audio player as the screens see it: they listen to its state, track and playlist.
 */
interface PlayerModel {

    interface Listener {
        fun onStateChanged(model: PlayerModel)

        fun onTrackChanged(model: PlayerModel)

        fun onPlaylistChanged(model: PlayerModel)

        /** A listener that needs only some of the calls. */
        interface Adapter : Listener {
            override fun onStateChanged(model: PlayerModel) = Unit

            override fun onTrackChanged(model: PlayerModel) = Unit

            override fun onPlaylistChanged(model: PlayerModel) = Unit
        }
    }

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)
}
