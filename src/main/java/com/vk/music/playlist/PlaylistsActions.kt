/*
 * Handles user actions on the playlists list. In pick mode a tapped playlist is returned as the
 * screen's result; otherwise it is opened in its own screen. Reaching the end of the list loads
 * more when the model allows it, and clicks on the close, create and search views finish the
 * screen, open playlist creation or open search.
 */
package com.vk.music.playlist

import android.content.Intent
import android.view.View
import com.vk.core.widget.LifecycleListener
import com.vk.music.fragment.EditPlaylistFragment
import com.vk.music.fragment.modernactions.playlist.PlaylistBottomSheet
import com.vk.music.playlist.modern.MusicPlaylistFragment
import com.vk.music.view.LastReachedScrollListener
import com.dalsaza.lite.R

class PlaylistsActions(val container: PlaylistsContainer) : LifecycleListener(),View.OnClickListener, LastReachedScrollListener.OnLastReachedListener {

  fun onPlaylistClick(playlist: com.vk.dto.music.Playlist) {
    if (container.model.isPickMode()) {
      val intent = Intent()
      intent.putExtra("result", playlist)
      // -1 is Activity.RESULT_OK. The picked playlist travels under the "result" extra before the
      // screen finishes.
      container.resulter.setResult(-1, intent)
      container.resulter.finish()
    }else{
      // Opens the playlist that PlaylistsExt.getOriginal returns for the tapped one, which need
      // not be the tapped object itself.
      MusicPlaylistFragment.Builder(PlaylistsExt.getOriginal(playlist), container.refer)
        .open(container.activity)
    }
  }

  override fun onLastReached() {
    if (container.model.canLoadMore()) {
      container.model.loadMore()
    }
  }


  fun showPlaylistSheet(playlist: com.vk.dto.music.Playlist) {
    PlaylistBottomSheet(playlist, container.refer).show(container.activity)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.close -> container.resulter.finish()
      R.id.create_playlist -> EditPlaylistFragment.Builder().open(container.activity)
      R.id.search -> {
        container.openSearch()
      }
    }
  }
}
