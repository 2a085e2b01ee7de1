package com.vk.music.player

import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Section
import com.vk.music.model.PlayerModel

/**
 * Stand-in for the audio player (playback is a device): it takes the section to play, records it as playing (from the given
 * track) and tells the listeners, and makes no sound.
 */
object AudioPlayer : PlayerModel {
    private val listeners = mutableListOf<PlayerModel.Listener>()

    var playing: Section? = null
        private set

    var shuffled = false
        private set

    /** The track the section plays from; null for its start. */
    var track: MusicTrack? = null
        private set

    fun play(section: Section, track: MusicTrack?, shuffle: Boolean) {
        playing = section
        this.track = track
        shuffled = shuffle
        listeners.toList().forEach {
            it.onPlaylistChanged(this)
            it.onStateChanged(this)
        }
    }

    override fun addListener(listener: PlayerModel.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PlayerModel.Listener) {
        listeners.remove(listener)
    }
}
