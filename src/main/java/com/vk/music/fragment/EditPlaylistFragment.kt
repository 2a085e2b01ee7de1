package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.vk.core.fragments.FragmentImpl
import com.vk.music.playlist.MusicEditPlaylistDataContainer
import com.vk.navigation.Navigator

/**
 * Creates a playlist (or edits one): its title and description, kept in a [MusicEditPlaylistDataContainer] that
 * outlives the screen's re-creation.
 */
class EditPlaylistFragment : FragmentImpl() {

    private var data = MusicEditPlaylistDataContainer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        savedInstanceState?.getParcelable<MusicEditPlaylistDataContainer>("data")?.let { data = it }
        val title = EditText(inflater.context).apply { setHint(com.dalsaza.lite.R.string.music_playlist_title); setText(data.title) }
        val description = EditText(inflater.context).apply { setText(data.description) }
        title.setOnFocusChangeListener { _, _ -> data.title = title.text.toString(); data.isChanged = true }
        description.setOnFocusChangeListener { _, _ -> data.description = description.text.toString(); data.isChanged = true }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(description)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("data", data)
    }

    class Builder : Navigator(EditPlaylistFragment::class.java)
}
