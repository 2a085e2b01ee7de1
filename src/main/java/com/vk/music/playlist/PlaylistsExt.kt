/*
 * For a copy, returns a new Playlist with the original's id and owner but the copy's access key
 * and title; otherwise it returns the same object.
 */
package com.vk.music.playlist

import com.vk.dto.music.Playlist

object PlaylistsExt {
    /** The playlist this one was copied from, or the playlist itself when it is no copy. */
    @JvmStatic
    fun getOriginal(playlist: Playlist): Playlist =
        playlist.original?.let { Playlist(it.playlistId, it.ownerId, playlist.accessKey, playlist.title) } ?: playlist
}
