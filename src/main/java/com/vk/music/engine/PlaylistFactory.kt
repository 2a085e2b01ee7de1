/*
 * Static factories that build ModernPlaylistModel instances, either from paging values or from a
 * key and a playlist, and an on-demand model.
 */
package com.vk.music.engine

import com.vk.dto.music.Playlist
import com.vk.music.playlist.ModernPlaylistModel
import com.vk.music.playlist.OnDemandPlaylistModel
import com.vk.music.playlist.PlaylistModelImpl

object PlaylistFactory {

    @JvmStatic
    fun create(uniqueKey: Class<*>, total: Int, offset: Int, nextFrom: String?, shuffled: Playlist?): ModernPlaylistModel
            = ModernPlaylistModel(uniqueKey, offset, total, nextFrom, shuffled)

    @JvmStatic
    fun create(uniqueKey: String, playlist: Playlist): ModernPlaylistModel
            = ModernPlaylistModel(uniqueKey, playlist)

    @JvmStatic
    fun createOnDemand(): OnDemandPlaylistModel
            = PlaylistModelImpl("no persist support fot on-demand model", 0, 0, "")

}
