/*
 * Builds the playlists screen in code: a row of buttons, the filter spinner, a hidden search field
 * and a pull-to-refresh list fed by the model. It becomes the model's listener and redraws the
 * list from model.playlists on every change, filtered by the search text. Buttons, row taps, long
 * presses and reaching the list's end all go to one PlaylistsActions. PlaylistsFragment creates it
 * before asking the model to load, so the first page finds the listener set.
 */
package com.vk.music.playlist

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist
import com.vk.music.stats.MusicStatsRefer
import com.vk.music.view.LastReachedScrollListener
import com.vk.music.view.adapter.ItemAdapter
import com.vk.music.view.adapter.ItemViewHolder

/**
 * The user's playlists: close, search and create buttons, the filter, and the list that refreshes on a pull and
 * loads more at its end. Taps go to [PlaylistsActions].
 */
class PlaylistsContainer(val activity: Activity, val model: PlaylistsModel, val resulter: Resulter, val refer: MusicStatsRefer) :
    LinearLayout(activity), PlaylistsModel.Listener {

    /** Hands a picked playlist back and closes the screen. */
    interface Resulter {
        /**
         * PlaylistsFragment passes both of these calls on to its activity.
         */
        fun setResult(code: Int, data: Intent)

        fun finish()
    }

    private val actions = PlaylistsActions(this)
    /**
     * Stays hidden until openSearch; each edit of its text refilters the list.
     */
    private val searchField = EditText(context).apply { visibility = View.GONE; setHint(R.string.search) }
    private val refresher = SwipeRefreshLayout(context)
    private val adapter = ItemAdapter.Builder<Playlist>(LayoutInflater.from(context))
        .layout(android.R.layout.simple_list_item_1)
        .binder(ItemViewHolder.Binder { view, playlist, _ ->
            (view as TextView).text = playlist.title
            // Set again on every bind, so a recycled row's long press opens the sheet of the
            // playlist it shows now.
            view.setOnLongClickListener { actions.showPlaylistSheet(playlist); true }
        })
        .listener(ItemViewHolder.ClickListener { _, playlist, _ -> actions.onPlaylistClick(playlist) })
        .build()

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(button(R.id.close, R.string.close))
            addView(button(R.id.search, R.string.search))
            addView(button(R.id.create_playlist, R.string.music_create_playlist))
        })
        val filters = Spinner(context)
        filters.adapter = PlaylistsFiltersAdapter(context)
        filters.onItemSelectedListener = FilterSelectedListener(filters, this)
        addView(filters)
        addView(searchField)
        // Refilters the model's current playlists after every edit; nothing is fetched.
        searchField.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) = onPlaylistsChanged(model)
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        refresher.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PlaylistsContainer.adapter
            addOnScrollListener(LastReachedScrollListener(actions))
        })
        refresher.setOnRefreshListener(RefreshListener(this))
        addView(refresher, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Set last, after every view exists, because a callback touches the refresher and the
        // adapter.
        model.listener = this
    }

    private fun button(id: Int, text: Int) = Button(context).apply {
        this.id = id
        setText(text)
        setOnClickListener(actions)
    }

    /** Shows the search field; the list keeps the playlists whose titles hold its text. */
    fun openSearch() {
        searchField.visibility = View.VISIBLE
        searchField.requestFocus()
    }

    override fun onPlaylistsChanged(model: PlaylistsModel) {
        // Stops the pull spinner whatever started the load.
        refresher.isRefreshing = false
        val query = searchField.text.toString()
        // Case is ignored, so the query "rock" keeps "Rock Hits". A playlist with no title stays
        // only while the query is empty. The adapter gets a new filtered list each time, never the
        // model's own list.
        adapter.setItems(model.playlists.filter { it.title?.contains(query, true) ?: query.isEmpty() })
    }

    override fun onError(model: PlaylistsModel, error: Throwable) {
        // Only a toast is shown; the list keeps what it had.
        refresher.isRefreshing = false
        com.vk.core.util.ToastUtils.show(R.string.error)
    }
}
