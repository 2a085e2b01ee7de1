/*
 * Passes each swipe-to-refresh gesture straight to the playlists container's model as a refresh.
 */
package com.vk.music.playlist

import android.support.v4.widget.SwipeRefreshLayout

class RefreshListener
(
  private val container: PlaylistsContainer
) : SwipeRefreshLayout.OnRefreshListener {


  override fun onRefresh() {
    container.model.refresh()
  }
}
