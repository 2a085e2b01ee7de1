/*
 * Builds a PlaylistsModel for the owner in the arguments, puts it behind a PlaylistsContainer and
 * starts the first page. While the view lives, every playlist event from the music engine
 * refreshes the model on the main thread, and the subscription ends in onDestroyView. The
 * container's result and finish calls go to the host activity.
 */
package com.vk.music.playlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl
import com.vk.music.stats.MusicStatsRefer
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.music.engine.Music
import com.vk.music.engine.events.PlaylistEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The user's playlists ("pick" = true: a tap returns the playlist as "result"); a playlist followed, unfollowed or
 * changed anywhere reloads them.
 */
class PlaylistsFragment : FragmentImpl(), PlaylistsContainer.Resulter {
    private var events: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 0 counts as no owner, so both a missing argument and an explicit 0 fall back to the
        // current account's uid.
        val owner = arguments?.getInt("owner_id", 0)?.takeIf { it != 0 } ?: VKAccountManager.getCurrent().uid
        val model = PlaylistsModel(owner, arguments?.getBoolean("pick") ?: false)
        events = Music.events().filter { it is PlaylistEvent }.observeOn(AndroidSchedulers.mainThread()).subscribe { model.refresh() }
        return PlaylistsContainer(requireActivity(), model, this, MusicStatsRefer("my_playlists")).also { model.loadMore() }
    }

    override fun onDestroyView() {
        events?.dispose()
        super.onDestroyView()
    }

    override fun setResult(code: Int, data: Intent) {
        requireActivity().setResult(code, data)
    }

    override fun finish() {
        requireActivity().finish()
    }
}
