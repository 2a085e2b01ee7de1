/*
 * Each show builds a new dialog and an on-demand playlist model whose observer closes the dialog
 * when the playlist changes and shows an error toast on failures. The single row reads unfollow
 * when the playlist's followed value is set, follow otherwise, and a tap asks the model to toggle.
 */
package com.vk.music.fragment.modernactions.playlist

import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.widget.TextView
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.ToastUtils
import com.vk.dto.music.Playlist
import com.vk.music.engine.PlaylistFactory
import com.vk.music.playlist.PlaylistModel
import com.vk.music.stats.MusicStatsRefer

/**
 * A playlist's actions sheet: follow it, or stop following it.
 */
class PlaylistBottomSheet(private val playlist: Playlist, private val refer: MusicStatsRefer) {

    fun show(activity: Activity) {
        val dialog = BottomSheetDialog(activity)
        val model = PlaylistFactory.createOnDemand()
        model.addObserver(object : PlaylistModel.PlaylistModelState {
            override fun onPlaylistChanged(playlist: Playlist) = dialog.dismiss()

            override fun onError(error: VKApiExecutionException) = ToastUtils.show(com.dalsaza.lite.R.string.error)
        })
        val follow = TextView(activity).apply {
            setText(if (playlist.followed != null) com.dalsaza.lite.R.string.music_unfollow else com.dalsaza.lite.R.string.music_follow)
            setOnClickListener { model.toggleFollow(playlist, refer) }
        }
        dialog.setContentView(follow)
        // Also runs after onPlaylistChanged dismisses the dialog, so the model is disposed on
        // every way the dialog closes.
        dialog.setOnDismissListener { model.dispose() }
        dialog.show()
    }
}
