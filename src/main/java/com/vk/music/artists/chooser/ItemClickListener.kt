/*
 * Sets each selector row, which must be a TextView or the cast throws, to the artist's name.
 */
package com.vk.music.artists.chooser

import android.view.View
import android.widget.TextView
import com.vk.dto.music.Artist
import com.vk.music.view.adapter.ItemViewHolder

/**
 * Binds an artist's row of the selector: its name.
 */
internal class ItemClickListener(sheet: MusicArtistSelector) : ItemViewHolder.Binder<Artist> {
    override fun bind(view: View, item: Artist, position: Int) {
        (view as TextView).text = item.name
    }
}
