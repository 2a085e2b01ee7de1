/*
 * Keeps a playlist screen's model state in a PlaylistModelData and follows or unfollows playlists
 * through the API, telling observers about each outcome. saveState stores that data in
 * SerializerCache under bundleUniqueKey, and restoreState loads it back by the same key and then
 * reports the restored playlist. toggleFollow runs one request at a time: its Disposable stays in
 * a slot of the disposables array until a callback clears it, and dispose cancels and clears every
 * slot. On success the playlist's followed link is set or cleared, a PlaylistFollowChanged event
 * is posted through Music, and observers get onPlaylistChanged. On failure they get onError.
 */
package com.vk.music.playlist

import android.annotation.SuppressLint
import android.os.Bundle
import com.vk.api.audio.AudioDeletePlaylist
import com.vk.api.audio.AudioFollowPlaylist
import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.common.cache.SerializerCache
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink
import com.vk.music.engine.Music
import com.vk.music.engine.ObservableModel
import com.vk.music.engine.events.PlaylistFollowChanged
import com.vk.music.engine.playlist.PlaylistModelData
import com.vk.music.stats.MusicStatsRefer
import com.dalsaza.lite.utils.L
import io.reactivex.disposables.Disposable

open class PlaylistModelImpl(
  private val bundleUniqueKey: String,
  position: Int,
  offset: Int,
  nextFrom: String?,
  playlist: Playlist? = null
) : ObservableModel<PlaylistModel.PlaylistModelState>()
  , OnDemandPlaylistModel
  , PlaylistModel{


  @SuppressLint("CheckResult")
  override fun restoreState(state: Bundle) {
    // doAfterSuccess runs after the subscriber, so modelData is already replaced by the time
    // observers hear about the restored playlist. A restored null playlist updates modelData
    // without any notification.
    SerializerCache.load<PlaylistModelData>(bundleUniqueKey, true)
                   .doAfterSuccess { restored -> restored.playlist?.let { notifyPlaylistChanged(it) } }
                   .subscribe { modelData = it }
  }

    private fun notifyPlaylistChanged(playlist: Playlist) = notifyObservers(object: ObservableModel.StateAction<PlaylistModel.PlaylistModelState> {
      override fun apply(listener: PlaylistModel.PlaylistModelState) {
        listener.onPlaylistChanged(playlist)
      }
    })

    // Подписка на плейлист или отписка, если подписка уже есть
    override fun toggleFollow(playlist: Playlist, refer: MusicStatsRefer) {
      // A non-null slot means a follow or unfollow request is still running, so further calls are
      // ignored until one of the callbacks clears the slot.
      if(disposables[LoadingType.SUBSCRIPTION_ACTION] != null) {
        return
      }

      // A non-null followed link counts as already following. Otherwise the follow request uses
      // the playlist's own id, owner id and access key.
      if(!isPlaylistFollowed(playlist)) {
        disposables[LoadingType.SUBSCRIPTION_ACTION] = AudioFollowPlaylist(playlist.id, playlist.ownerId, playlist.accessKey, refer.refName)
          .setCallback(FollowCallback(playlist))
          .exec()
        return
      }

      // Unfollowing deletes the playlist named by the followed link rather than the shown
      // playlist's own ids. If either id is missing, the call returns without a request or any
      // notification.
      val ownerId = playlist.followed?.ownerId
      val playlistId = playlist.followed?.playlistId
      if(ownerId == null || playlistId == null) { return }

      disposables[LoadingType.SUBSCRIPTION_ACTION] = AudioDeletePlaylist(ownerId, playlistId)
        .setCallback(object: ApiCallback<Boolean>() {
          override fun onError(error: VKApiExecutionException) {
            // Clearing the slot before notifying lets toggleFollow be called again after a
            // failure.
            disposables[LoadingType.SUBSCRIPTION_ACTION] = null
            notifyObservers(object: ObservableModel.StateAction<PlaylistModel.PlaylistModelState> {
              override fun apply(listener: PlaylistModel.PlaylistModelState) {
                listener.onError(error)
              }
            })
            L.d(error)
          }

          override fun onSuccess(result: Boolean) {
            disposables[LoadingType.SUBSCRIPTION_ACTION] = null
            // Mutates the caller's Playlist in place, so every holder of that same instance now
            // sees it as not followed.
            playlist.followed = null

            Music.post(PlaylistFollowChanged(playlist, false))
            notifyObservers(object: ObservableModel.StateAction<PlaylistModel.PlaylistModelState> {
              override fun apply(listener: PlaylistModel.PlaylistModelState) {
                listener.onPlaylistChanged(playlist)
              }
            })
          }
        }).exec()
    }

    private inner class FollowCallback(private val playlist: Playlist) : ApiCallback<Playlist>() {
      override fun onSuccess(result: Playlist) {
        disposables[LoadingType.SUBSCRIPTION_ACTION] = null
        // The link comes from the id and owner of the playlist the API returns, and it is what the
        // unfollow branch later passes to AudioDeletePlaylist.
        playlist.followed = PlaylistLink(result.ownerId, result.id)
        Music.post(PlaylistFollowChanged(playlist, true))
        notifyObservers(object: ObservableModel.StateAction<PlaylistModel.PlaylistModelState> {
          override fun apply(listener: PlaylistModel.PlaylistModelState) {
            listener.onPlaylistChanged(playlist)
          }
        })
      }

      override fun onError(error: VKApiExecutionException) {
        disposables[LoadingType.SUBSCRIPTION_ACTION] = null
        notifyObservers(object: ObservableModel.StateAction<PlaylistModel.PlaylistModelState> {
          override fun apply(listener: PlaylistModel.PlaylistModelState) {
            listener.onError(error)
          }
        })
        L.d(error)
      }
    }

  // Seeded from the constructor arguments. restoreState may later replace it entirely with the
  // cached copy.
  private var modelData: PlaylistModelData = PlaylistModelData().apply {
    this.position = position
    this.offset = offset
    this.nextFrom = nextFrom
    this.playlist = playlist
  }

  /** The playlist the model was made for (or loaded since), or the one restoreState brought back. */
  var playlist: Playlist?
    get() = modelData.playlist
    set(value) { modelData.playlist = value }

  // A null playlist counts as not followed.
  fun isPlaylistFollowed(playlist: Playlist?): Boolean = playlist?.let { it.followed != null } ?: false

  // The data goes to SerializerCache rather than into the Bundle, so the returned Bundle.EMPTY
  // carries nothing. Restoring only works with the same bundleUniqueKey.
  override fun saveState(): Bundle {
    SerializerCache.put(bundleUniqueKey, modelData)
    return Bundle.EMPTY
  }

  override fun dispose() {
    // Each slot is emptied after its request is disposed, so toggleFollow is not blocked by stale
    // slots afterwards.
    disposables.indices.forEach {
      disposables[it]?.dispose()
      disposables[it] = null
    }
  }

  private object LoadingType {
    const val SUBSCRIPTION_ACTION = 1
  }

  // Four slots indexed by LoadingType constants. Only index 1, SUBSCRIPTION_ACTION, is used in
  // this class.
  private val disposables: Array<Disposable?> = arrayOfNulls(4)
}
