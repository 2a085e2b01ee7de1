package com.vk.music.engine.events

import com.vk.dto.music.Playlist

/** The playlist changed. */
open class PlaylistChangeEvent(playlist: Playlist) : PlaylistEvent(playlist)
