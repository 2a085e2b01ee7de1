/*
 * Fills a spinner with the three filter titles in list order, so a spinner position maps straight
 * to the Filter at that index and to its id.
 */
package com.vk.music.playlist

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The filters of the playlists list: all, the user's own, the followed ones.
 */
class PlaylistsFiltersAdapter(context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {

    class Filter(val id: Int, val title: Int)

    private val filters = listOf(
        Filter(0, com.dalsaza.lite.R.string.music_playlists_all),
        Filter(1, com.dalsaza.lite.R.string.music_playlists_own),
        Filter(2, com.dalsaza.lite.R.string.music_playlists_followed))

    init {
        addAll(filters.map { context.getString(it.title) })
    }

    /**
     * Null for a position outside 0 to 2, such as -1.
     */
    fun getFilter(position: Int): Filter? = filters.getOrNull(position)
}
