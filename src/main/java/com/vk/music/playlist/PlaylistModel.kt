/*
 * Lets a playlist screen follow or unfollow a playlist and keep that state when the screen is
 * re-created. Observers hear of each changed playlist or API error, saveState and restoreState
 * carry the state in a Bundle, and the screen calls dispose when it goes away.
 */
package com.vk.music.playlist

import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.Playlist
import com.vk.music.stats.MusicStatsRefer

/**
 * A playlist's screen state: follow and unfollow, saved and restored with the screen.
 */
interface PlaylistModel {

    interface PlaylistModelState {
        fun onPlaylistChanged(playlist: Playlist)

        fun onError(error: VKApiExecutionException)
    }

    fun addObserver(observer: PlaylistModelState)

    fun toggleFollow(playlist: Playlist, refer: MusicStatsRefer)

    fun saveState(): Bundle

    fun restoreState(state: Bundle)

    fun dispose()
}
