package com.vk.im.ui.media.audio

/** A track the player plays, by its id. */
data class AudioTrack(val id: Int)
