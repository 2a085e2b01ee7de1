/*
 * Loads an artist's sections through audio.getArtistSections on each load call and tells every
 * listener of success or failure. sections stays null until the first success, and a failure
 * leaves the last result in place. Playback goes to the shared AudioPlayer, which is also the
 * PlayerModel that screens listen to.
 */
package com.vk.music.sections

import com.vk.api.base.ApiCallback
import com.vk.api.base.ApiRequest
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Section
import com.vk.music.model.PlayerModel
import com.vk.music.player.AudioPlayer
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sections of an artist's page (the artist first), loaded from the API, and the player they play in.
 */
class MusicSectionsModel(private val artistId: String) {

    interface Listener {
        fun onDataLoaded(model: MusicSectionsModel)

        fun onMoreDataLoaded(model: MusicSectionsModel)

        fun onMoreDataLoadingFailed(model: MusicSectionsModel, error: VKApiExecutionException)

        fun onDataLoadingFailed(model: MusicSectionsModel, error: VKApiExecutionException)
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being told; the loop
     * sees the list as it was.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    var sections: List<Section>? = null
        private set

    /**
     * The same AudioPlayer object that play calls.
     */
    val playerModel: PlayerModel = AudioPlayer

    fun load() {
        object : ApiRequest<List<Section>>("audio.getArtistSections") {
            override fun parse(json: JSONObject): List<Section> {
                val items = json.getJSONObject("response").getJSONArray("sections")
                // Keeps the server's order; an empty array gives an empty list, not null.
                return (0 until items.length()).map { Section(items.getJSONObject(it)) }
            }
        }.param("artist_id", artistId).setCallback(object : ApiCallback<List<Section>>() {
            override fun onSuccess(result: List<Section>) {
                sections = result
                listeners.forEach { it.onDataLoaded(this@MusicSectionsModel) }
            }

            override fun onError(error: VKApiExecutionException) {
                listeners.forEach { it.onDataLoadingFailed(this@MusicSectionsModel, error) }
            }
        }).exec()
    }

    /** Plays the section, from the track if one is given. */
    fun play(section: Section, track: MusicTrack?, shuffle: Boolean) {
        AudioPlayer.play(section, track, shuffle)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
