/*
 * Shows one playlist. onCreate builds the model from the arguments and registers this screen as
 * its observer. onCreateView lays out the app bar and body and, for a fresh screen, fetches the
 * playlist. The show function draws the screen once a playlist is known, either from that fetch or
 * from the model's first report: it stores the playlist here and in the model, sets the title,
 * cover and follow label, and adds either the blocked-info holder or the track list. Later reports
 * only update the follow label.
 */
package com.vk.music.playlist.modern

import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.api.audio.AudioGetPlaylist
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.dto.music.Playlist
import com.vk.music.engine.PlaylistFactory
import com.vk.music.playlist.ModernPlaylistModel
import com.vk.music.playlist.PlaylistModel
import com.vk.music.playlist.modern.holders.MusicPlaylistBlockedInfoViewHolder
import com.vk.music.playlist.modern.holders.OnConfigChangedListener
import com.vk.music.playlist.modern.holders.OnConfigChangedProvider
import com.vk.music.playlist.modern.holders.toolbar.MusicPlaylistPhoneToolbarHolder
import com.vk.music.stats.MusicStatsRefer
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable

/**
 * A playlist's screen: loads the playlist (or, re-created, takes the one its model restores), shows its cover and
 * title in a collapsing bar, a follow button that goes through the playlist model, and why it is blocked when it is.
 */
class MusicPlaylistFragment : FragmentImpl(), OnConfigChangedProvider, PlaylistModel.PlaylistModelState {

    private lateinit var model: ModernPlaylistModel
    /**
     * Holders that register through OnConfigChangedProvider; each one is told of every
     * configuration change.
     */
    private val configListeners = ArrayList<OnConfigChangedListener>()
    /**
     * Null until show runs; onPlaylistChanged uses it to tell the first report from later ones.
     */
    private var playlist: Playlist? = null
    private var followButton: Button? = null
    private var loading: Disposable? = null
    private var tracks: PlaylistTracks? = null
    /**
     * A no-op until onCreateView assigns the drawing function.
     */
    private var show: (Playlist) -> Unit = {}

    /**
     * Read on each use, and falls back to "playlist" when no "ref" argument was passed.
     */
    private val refer get() = MusicStatsRefer(arguments?.getString("ref") ?: "playlist")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        // A passed Playlist wins; otherwise one is built from the id, owner and access key
        // arguments, with no title.
        val initial = args.getParcelable("playlist") ?: Playlist(args.getInt("id"), args.getInt("owner_id"), args.getString("access_key"), null)
        model = PlaylistFactory.create(javaClass.name, initial)
        model.addObserver(this)
        // The whole saved bundle goes in, and it holds what onSaveInstanceState copied from
        // saveState.
        savedInstanceState?.let(model::restoreState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val bar = MusicPlaylistPhoneToolbarHolder(context)
        val content = FrameLayout(context)
        // Taps do nothing until a playlist is shown.
        val follow = Button(context).apply { setOnClickListener { playlist?.let { model.toggleFollow(it, refer) } } }
        followButton = follow
        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(follow)
            addView(content)
        }
        show = { it: Playlist ->
            playlist = it
            model.playlist = it
            bar.setTitle(it.title)
            bar.cover.load(it.photo?.url)
            bindFollow()
            it.restriction?.let { restriction ->
                val holder = MusicPlaylistBlockedInfoViewHolder(content, this)
                // A restricted playlist shows why instead of its tracks, and the follow button is
                // hidden.
                holder.bind(restriction)
                content.addView(holder.itemView)
                follow.visibility = View.GONE
            } ?: PlaylistTracks(it, PlaylistRecyclerPaginationView(context)).also { list ->
                content.addView(list.view)
                // Kept so that onDestroy can cancel its page requests.
                tracks = list
                list.attach()
            }
        }
        // A re-created screen shows the playlist its model restores; a new one loads it.
        val initial = model.playlist!!
        if (savedInstanceState == null) {
            // A failed fetch only shows a toast. The request is kept in loading so that onDestroy
            // can cancel it.
            loading = AudioGetPlaylist(initial.ownerId, initial.id, initial.accessKey).toUiObservable().subscribe(show, { ToastUtils.show(R.string.error) })
        }
        return CoordinatorLayout(context).apply {
            addView(bar.appBar, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(body, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                // Places the body below the app bar and lets its scrolling collapse the bar.
                behavior = AppBarLayout.ScrollingViewBehavior()
            })
        }
    }

    private fun bindFollow() {
        // Asks the model each time, so the label follows the model's state.
        followButton?.setText(if (model.isPlaylistFollowed(playlist)) R.string.music_unfollow else R.string.music_follow)
    }

    /**
     * Builds the screen from the first report when nothing was fetched, as after re-creation.
     */
    override fun onPlaylistChanged(playlist: Playlist) = if (this.playlist == null) show(playlist) else bindFollow()

    override fun onError(error: VKApiExecutionException) = ToastUtils.show(R.string.error)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The model's keys go into the same bundle that onCreate later passes to restoreState.
        outState.putAll(model.saveState())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Iterates over a copy, so a listener may remove itself during the call.
        configListeners.toList().forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun addListener(listener: OnConfigChangedListener) {
        configListeners.add(listener)
    }

    override fun removeListener(listener: OnConfigChangedListener) {
        configListeners.remove(listener)
    }

    override fun onDestroy() {
        loading?.dispose()
        tracks?.dispose()
        model.dispose()
        super.onDestroy()
    }

    /**
     * Fills the "playlist" and "ref" arguments that onCreate and refer read.
     */
    class Builder(playlist: Playlist, refer: MusicStatsRefer) : Navigator(MusicPlaylistFragment::class.java) {
        init {
            args.putParcelable("playlist", playlist)
            args.putString("ref", refer.refName)
        }
    }
}
