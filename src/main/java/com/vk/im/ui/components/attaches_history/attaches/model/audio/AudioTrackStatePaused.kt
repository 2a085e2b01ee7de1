/*
 * Represents a paused track, passing the track's id to the base state. Equality and hash code
 * depend only on the wrapped track, so paused states for equal tracks compare equal.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.im.ui.media.audio.AudioTrack

class AudioTrackStatePaused(val audioTrack: AudioTrack) : AudioTrackState(audioTrack.id) {

    override fun equals(other: Any?): Boolean = this === other || other is AudioTrackStatePaused && audioTrack == other.audioTrack

    override fun hashCode(): Int = audioTrack.hashCode()

    override fun toString(): String {
        return "Paused(audioTrack=$audioTrack)"
    }
}
