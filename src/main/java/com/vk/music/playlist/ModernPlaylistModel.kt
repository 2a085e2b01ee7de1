/*
 * Keys a playlist model by a string and hands it to PlaylistModelImpl with 0 as the second
 * argument. The other constructors take the key from a class's name, or start at offset 0 with no
 * next-from value.
 */
package com.vk.music.playlist

import com.vk.dto.music.Playlist

/**
 * The playlist screen's model, saved under a key of the screen.
 */
class ModernPlaylistModel(uniqueKey: String, offset: Int, nextFrom: String?, playlist: Playlist?) :
    PlaylistModelImpl(uniqueKey, 0, offset, nextFrom, playlist) {

    constructor(uniqueKey: Class<*>, offset: Int, total: Int, nextFrom: String?, playlist: Playlist?) :
        this(uniqueKey.name, offset, nextFrom, playlist)

    constructor(uniqueKey: String, playlist: Playlist) : this(uniqueKey, 0, null, playlist)
}
