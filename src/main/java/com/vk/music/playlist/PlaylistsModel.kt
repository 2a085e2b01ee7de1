/*
 * Pages through audio.getPlaylists for one owner and filter, adds each page to playlists and tells
 * the single listener. Only one request runs at a time, and refresh cancels it and starts again
 * from offset 0.
 */
package com.vk.music.playlist

import com.vk.api.base.ApiRequest
import com.vk.dto.music.Playlist
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * The user's playlists, by filter, a page at a time; in pick mode a tap returns the playlist.
 */
class PlaylistsModel(private val ownerId: Int, private val pickMode: Boolean) {

    interface Listener {
        fun onPlaylistsChanged(model: PlaylistsModel)

        fun onError(model: PlaylistsModel, error: Throwable)
    }

    var listener: Listener? = null
    val playlists = ArrayList<Playlist>()
    var filter = 0
        private set
    /**
     * -1 until a response gives the server's count, so canLoadMore is true before the first page.
     */
    private var total = -1
    private var loading: Disposable? = null

    fun isPickMode() = pickMode

    /**
     * Example: a count of 45 gives pages of 20, 20 and 5; at 40 items more remain, and at 45 none
     * do.
     */
    fun canLoadMore() = total < 0 || playlists.size < total

    fun loadMore() {
        // A call while a page is in flight is dropped, so repeated calls ask for only one page.
        if (loading != null) return
        loading = object : ApiRequest<Pair<Int, List<Playlist>>>("audio.getPlaylists") {
            override fun parse(json: JSONObject): Pair<Int, List<Playlist>> {
                val response = json.getJSONObject("response")
                val items = response.getJSONArray("items")
                return response.getInt("count") to (0 until items.length()).map { Playlist(items.getJSONObject(it)) }
            }
        }.param("owner_id", ownerId).param("filter", filter).param("offset", playlists.size).param("count", PAGE)
            .toUiObservable().subscribe({ (count, page) ->
                loading = null
                total = count
                playlists.addAll(page)
                listener?.onPlaylistsChanged(this)
            }, {
                loading = null
                listener?.onError(this, it)
            })
    }

    fun setFilter(filter: Int) {
        this.filter = filter
        refresh()
    }

    fun refresh() {
        // Cancelling first keeps a late page from the old filter out of the cleared list.
        loading?.dispose()
        loading = null
        playlists.clear()
        total = -1
        loadMore()
    }

    companion object {
        const val PAGE = 20
    }
}
