package com.vk.music.playlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl
import com.vk.music.stats.MusicStatsRefer
import com.dalsaza.lite.auth.VKAccountManager

/**
 * The user's playlists ("pick" = true: a tap returns the playlist as "result").
 */
class PlaylistsFragment : FragmentImpl(), PlaylistsContainer.Resulter {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val owner = arguments?.getInt("owner_id", 0)?.takeIf { it != 0 } ?: VKAccountManager.getCurrent().uid
        val model = PlaylistsModel(owner, arguments?.getBoolean("pick") ?: false)
        return PlaylistsContainer(requireActivity(), model, this, MusicStatsRefer("my_playlists")).also { model.loadMore() }
    }

    override fun setResult(code: Int, data: Intent) {
        requireActivity().setResult(code, data)
    }

    override fun finish() {
        requireActivity().finish()
    }
}
