package com.vk.music.engine.events

import com.vk.dto.music.Playlist

/** The user followed the playlist, or stopped following it. */
class PlaylistFollowChanged(playlist: Playlist, val followed: Boolean) : PlaylistEvent(playlist)
