/*
 * Feeds a PaginationHelper with pages from audio.get for the playlist's owner and id. The helper
 * calls loadNext or reload to get an observable and then onNewData, which subscribes, adds the
 * page to tracks, gives the adapter a copy, and moves the helper's offset and total. Call attach
 * once, after the view is in place; dispose cancels pending loads.
 */
package com.vk.music.playlist.modern

import android.app.Activity
import android.view.LayoutInflater
import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.artists.chooser.MusicArtistSelector
import com.vk.music.stats.MusicStatsRefer
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.music.view.adapter.ItemAdapter
import com.vk.music.view.adapter.ItemViewHolder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import android.widget.TextView

/**
 * The playlist's tracks ("artist – title"), a page at a time, into the playlist screen's paginated view; a tap on a
 * track opens its artist, or the artist chooser when it has several.
 */
internal class PlaylistTracks(private val playlist: Playlist, val view: PlaylistRecyclerPaginationView) :
    PaginationHelper.OffsetDataProvider<Pair<Int, List<MusicTrack>>> {

    private val disposables = CompositeDisposable()
    private val tracks = ArrayList<MusicTrack>()
    /**
     * The cast in the tap handler throws unless the row's context is an Activity.
     */
    private val adapter = ItemAdapter.Builder<MusicTrack>(LayoutInflater.from(view.context))
        .layout(android.R.layout.simple_list_item_1)
        .binder(ItemViewHolder.Binder { row, track, _ -> (row as TextView).text = "${track.artist} – ${track.title}" })
        .listener(ItemViewHolder.ClickListener { row, track, _ -> MusicArtistSelector.launch(row.context as Activity, track, MusicStatsRefer("playlist")) })
        .build()

    fun attach() {
        view.setAdapter(adapter)
        view.configure(AbstractPaginatedView.LayoutType.LINEAR).build()
        // This page size of 50 is also the fallback count in loadNext.
        PaginationHelper.createWithOffset(this).setPageSize(50).build(view)
    }

    override fun loadNext(offset: Int, paginationHelper: PaginationHelper?): Observable<Pair<Int, List<MusicTrack>>>? =
        object : ApiRequest<Pair<Int, List<MusicTrack>>>("audio.get") {
            override fun parse(json: JSONObject): Pair<Int, List<MusicTrack>> {
                val response = json.getJSONObject("response")
                val items = response.getJSONArray("items")
                return response.getInt("count") to (0 until items.length()).map { MusicTrack(items.getJSONObject(it)) }
            }
        }.param("owner_id", playlist.ownerId).param("album_id", playlist.id).param("offset", offset)
            .param("count", paginationHelper?.getPageSize() ?: 50).toObservable()

    /**
     * Any reload, pull-to-refresh or not, asks for the first page again.
     */
    override fun reload(paginationHelper: PaginationHelper?, isPullToRefresh: Boolean) = loadNext(0, paginationHelper)

    override fun onNewData(observable: Observable<Pair<Int, List<MusicTrack>>>?, isReload: Boolean, paginationHelper: PaginationHelper?) {
        observable ?: return
        // A failed page is ignored and leaves the list as it is.
        disposables.add(observable.subscribe({ (count, page) ->
            if (isReload) tracks.clear()
            tracks.addAll(page)
            // A copy, because the adapter keeps the list it is given while tracks keeps growing.
            adapter.setItems(ArrayList(tracks))
            paginationHelper?.apply {
                nextOffset += page.size
                // An empty page caps the total at what was loaded. Example: count 130 with pages
                // of 50, 50, 20 and then none gives offset 120 and total 120, which ends
                // pagination.
                setTotal(if (page.isEmpty()) nextOffset else count)
            }
        }, {}))
    }

    /**
     * Once disposed, the container also disposes any subscription added to it later.
     */
    fun dispose() = disposables.dispose()
}
