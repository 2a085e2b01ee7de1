/*
 * Builds a vertical form of two text fields and a save button in code. Typed text is copied into
 * the data container on every focus change and again on save, and the container goes into the
 * saved state so a recreated screen restores it. The pending create request is kept as a
 * disposable that onDestroy disposes, dropping a late result with the screen.
 */
package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.dto.music.Playlist
import com.vk.music.engine.Music
import com.vk.music.engine.events.PlaylistChangeEvent
import com.vk.music.playlist.MusicEditPlaylistDataContainer
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Creates a playlist: its title and description, kept in a [MusicEditPlaylistDataContainer] that outlives the
 * screen's re-creation. Save creates it with what was typed (audio.createPlaylist), tells the music bus and closes
 * the screen.
 */
class EditPlaylistFragment : FragmentImpl() {

    private var data = MusicEditPlaylistDataContainer()
    private var saving: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Restored before the fields are built, so they open with the saved text.
        savedInstanceState?.getParcelable<MusicEditPlaylistDataContainer>("data")?.let { data = it }
        val title = EditText(inflater.context).apply { setHint(R.string.music_playlist_title); setText(data.title) }
        val description = EditText(inflater.context).apply { setText(data.description) }
        // Runs on focus gain and loss alike, so just focusing a field marks the data changed.
        title.setOnFocusChangeListener { _, _ -> data.title = title.text.toString(); data.isChanged = true }
        description.setOnFocusChangeListener { _, _ -> data.description = description.text.toString(); data.isChanged = true }
        val save = Button(inflater.context).apply {
            setText(R.string.save)
            setOnClickListener {
                // Copied again since the field being typed in may still hold focus.
                data.title = title.text.toString()
                data.description = description.text.toString()
                save()
            }
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(description)
            addView(save)
        }
    }

    private fun save() {
        // Each tap starts a new request and replaces the kept disposable.
        saving = object : ApiRequest<Playlist>("audio.createPlaylist") {
            override fun parse(json: JSONObject) = Playlist(json.getJSONObject("response"))
        }.param("owner_id", VKAccountManager.getCurrent().uid).param("title", data.title).param("description", data.description)
            .toUiObservable().subscribe({
            // On success the new playlist goes to the music bus and the host activity finishes; on
            // failure only a toast shows and the form stays.
            Music.post(PlaylistChangeEvent(it))
            activity?.finish()
        }, { ToastUtils.show(R.string.error) })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("data", data)
    }

    override fun onDestroy() {
        saving?.dispose()
        super.onDestroy()
    }

    class Builder : Navigator(EditPlaylistFragment::class.java)
}
