/*
 * Builds its layout in code: a coordinator with the 300 dp artist header and, under it, a vertical
 * column of section rows handed with the header to MusicAppBarOffsetHelper. The artist id, put by
 * Builder, and an optional compact flag come from the arguments; a missing id becomes an empty
 * string. The model is created and loaded once per view, and every load result rebuilds the column
 * from scratch.
 */
package com.vk.music.artists

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.music.playlist.modern.MusicPlaylistFragment
import com.vk.music.sections.MusicSectionsModel
import com.vk.music.stats.MusicStatsRefer
import com.vk.navigation.Navigator

/**
 * An artist's page: the collapsing artist header over the page's sections, loaded from the API: each section's
 * title, then its playlists (a tap opens one) and tracks (a tap plays the section from that track).
 */
class MusicArtistFragment : FragmentImpl() {

    /**
     * Recreated in each onCreateView; being lateinit, it must not be read before the view exists.
     */
    private lateinit var model: MusicSectionsModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        model = MusicSectionsModel(arguments?.getString("artist_id") ?: "")
        val root = CoordinatorLayout(inflater.context)
        val header = MusicArtistHeaderContainer(this, model, arguments?.getBoolean("compact") ?: false)
        root.addView(header, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(300)))
        val sections = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(sections, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The same 300 dp as the header's height, so the column starts right under the
            // expanded header.
            topMargin = Screen.dp(300)
        })
        MusicAppBarOffsetHelper(inflater.context, Screen.dp(300), listOf(sections)).apply {
            setupAppBar(header)
            updateOffset(header, 0)
        }
        // The helper lifts the sections as far as it lets them sink while the header collapses: they start that much lower.
        (sections.layoutParams as ViewGroup.MarginLayoutParams).topMargin -= sections.translationY.toInt()
        model.addListener(object : MusicSectionsModel.Listener {
            override fun onDataLoaded(model: MusicSectionsModel) {
                sections.removeAllViews()
                // Sections that carry an artist are skipped; each other adds its title, then
                // playlist rows, then track rows, in model order. Null sections add nothing.
                model.sections?.filter { it.artist == null }?.forEach { section ->
                    sections.addView(TextView(context).apply { text = section.title })
                    section.playlists.forEach { playlist ->
                        sections.addView(row(playlist.title) { MusicPlaylistFragment.Builder(playlist, MusicStatsRefer("artist")).open(requireActivity()) })
                    }
                    section.audios.forEach { track -> sections.addView(row("${track.artist} – ${track.title}") { model.play(section, track, false) }) }
                }
            }

            // Paging and failures leave the rows as they are; a failed first load leaves the
            // column empty.
            override fun onMoreDataLoaded(model: MusicSectionsModel) = Unit
            override fun onMoreDataLoadingFailed(model: MusicSectionsModel, error: com.vk.api.sdk.exceptions.VKApiExecutionException) = Unit
            override fun onDataLoadingFailed(model: MusicSectionsModel, error: com.vk.api.sdk.exceptions.VKApiExecutionException) = Unit
        })
        // Started after the listener is attached, so a quick first result is not missed.
        model.load()
        return root
    }

    private fun row(text: String?, click: () -> Unit) = TextView(context).apply {
        this.text = text
        setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
        setOnClickListener { click() }
    }

    class Builder(artistId: String) : Navigator(MusicArtistFragment::class.java) {
        init {
            // Read back under the same artist_id key in onCreateView.
            args.putString("artist_id", artistId)
        }
    }
}
