/*
 * A PlaylistChangeEvent subclass that carries a playlist and adds no members of its own.
 */
package com.vk.music.engine.events

import com.vk.dto.music.Playlist

class PlaylistContentChangeEvent(playlist: Playlist) : PlaylistChangeEvent(playlist)
