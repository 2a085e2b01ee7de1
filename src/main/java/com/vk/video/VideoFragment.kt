/*
 * onCreateView builds a column of player, menu button and list, then requests the video. show runs
 * once the video arrives and sets up the controller and audio session, which onDestroyView tears
 * down. Every request goes into requests, so disposing it there cancels whatever is still pending.
 */
package com.vk.video

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.api.video.VideoGetById
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.live.LiveFragment
import com.dalsaza.lite.media.VideoTracker
import com.dalsaza.lite.ui.holder.video.VideoAutoPlayHolder
import com.vk.core.fragments.BaseFragment
import com.vk.dto.common.VideoFile
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveMetaInfo
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.navigation.Navigator
import com.vk.video.a.VideoActionsSheet
import com.vk.video.a.VideoMenuActionsBuilder
import com.vk.video.view.VideoView
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * A video ("owner_id", "video_id"): the player's view with its title and state, a menu button opening the video's
 * actions (bookmarking goes through FaveController), and the owner's other videos below, a page at a time as the
 * list shows its last row; a tap on one opens it. While shown, the video follows its moves (VideoFileController) and
 * the audio session (focus, an unplugged headset, muting). Playback is a flag here: no player is served. A live video
 * opens the live screen instead.
 */
class VideoFragment : BaseFragment(), AudioSessionController.AudioSessionCallback, VideoActionsSheet.ActionListener {
    private lateinit var player: VideoView
    private lateinit var state: TextView
    private lateinit var session: AudioSessionController
    private var controller: VideoFileController? = null
    private val videos = ArrayList<VideoFile>()
    private val requests = CompositeDisposable()
    /**
     * The adapter's pager runs load; discover holds the adapter only weakly.
     */
    private val adapter = VideosAdapter(Runnable { load() })
    private val discover = VideoDiscoverController(adapter)
    /**
     * Cleared while a page is loading, so a second trigger does nothing, and left cleared after a
     * short or failed page.
     */
    private var more = true
    private var playing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val ownerId = arguments!!.getInt("owner_id")
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        player = VideoView(context)
        // Hidden until show posts it visible.
        player.visibility = View.GONE
        state = TextView(context)
        player.addView(state)
        layout.addView(player)
        val menu = Button(context)
        menu.setText(R.string.video_actions)
        // Until the video arrives, controller is null and the button does nothing.
        menu.setOnClickListener { controller?.let { VideoMenuActionsBuilder(it.video).show(activity as AppCompatActivity, "video_actions", this, null) } }
        layout.addView(menu)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Zero height with weight 1 gives the list all the space left below the player and the
        // button.
        layout.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        adapter.loadMore()
        // Made before the request is sent, because show relies on it.
        session = AudioSessionController(context, this)
        requests.add(VideoGetById.Companion.VideoFileRequest(ownerId, arguments!!.getInt("video_id"), null, null, 0).toUiObservable()
                .subscribe({ show(it) }, { state.setText(R.string.error) }))
        return layout
    }

    private fun show(video: VideoFile) {
        if (video.live) {
            // The live screen gets the same arguments, and no controller or session is set up
            // here.
            Navigator(LiveFragment::class.java, arguments!!).open(activity)
            finish()
            return
        }
        // Registered here and unregistered in onDestroyView.
        controller = VideoFileController(video).also { it.register(requireContext()) }
        session.setTracker(VideoTracker("${video.oid}_${video.vid}"))
        session.register()
        // The session is registered and holds focus before setPaused marks the video as playing.
        session.requestAudioFocus()
        setPaused(false)
        // Posted, so the player appears after the current frame.
        player.setVisibleLater(true)
    }

    /** The owner's next page of videos, until a page comes short. */
    private fun load() {
        if (!more) return
        more = false
        // Paging uses videos.size as the offset. With PAGE at 20, the first call asks for items 0
        // to 19. A 20-item answer sets more, and the next call asks from 20; a 7-item answer stops
        // paging.
        requests.add(ListAPIRequest<VideoFile>("video.get", object : JsonParser<VideoFile>() {
            override fun parse(json: JSONObject) = VideoFile(json)
        }).param("owner_id", arguments!!.getInt("owner_id")).param("offset", videos.size).param("count", PAGE).toUiObservable().subscribe({
            videos.addAll(it)
            more = it.size == PAGE
            adapter.notifyDataSetChanged()
        }, { }))
    }

    override fun isPlaying() = playing

    override fun setPaused(paused: Boolean) {
        playing = !paused
        resumePlayback()
    }

    override fun setVolume(volume: Float) {
        // The volume is shown as the state text's opacity, from 0 (transparent) to 1 (opaque).
        state.alpha = volume
    }

    override fun resumePlayback() {
        // Until the video arrives, the title argument is null.
        state.text = getString(if (playing) R.string.video_playing else R.string.video_paused, controller?.video?.title)
    }

    override fun stopPlayback() = setPaused(true)

    override fun onActionSelected(action: Int) {
        val video = controller?.video ?: return
        // Only the bookmark action is handled; its request joins requests, so leaving the screen
        // cancels it.
        if (action == R.id.video_to_fave) requests.add(FaveController.toggleFave(requireContext(), video, FaveMetaInfo(ref = "video")))
    }

    override fun onDestroyView() {
        // A disposed CompositeDisposable disposes anything added to it later at once.
        requests.dispose()
        controller?.unregister(requireContext())
        // Undoes show's setup in reverse order: focus first, then the registration.
        session.abandonAudioFocus()
        session.unregister()
        super.onDestroyView()
    }

    /** The owner's videos; a tap opens one. */
    private inner class VideosAdapter(pager: Runnable) : PaginatedRecyclerAdapter<VideoAutoPlayHolder>(pager) {
        /**
         * The click reads holder.item at tap time, so a recycled holder opens the video bound to
         * it at that moment.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VideoAutoPlayHolder(parent).also { holder ->
            holder.itemView.setOnClickListener { open(it.context, holder.item.oid, holder.item.vid) }
        }

        override fun onBindViewHolder(holder: VideoAutoPlayHolder, position: Int) {
            holder.bindItem(videos[position])
            // Only binding the last row asks for more, and load's flag stops repeated requests.
            if (position == videos.size - 1) discover.loadMoreLater(holder.itemView)
        }

        override fun getItemCount() = videos.size
    }

    companion object {
        /**
         * A page shorter than this ends paging.
         */
        private const val PAGE = 20

        /** Opens this video's screen. */
        @JvmStatic
        fun open(context: Context, ownerId: Int, videoId: Int) = Navigator(VideoFragment::class.java, Bundle().apply {
            putInt("owner_id", ownerId)
            putInt("video_id", videoId)
        }).open(context)
    }
}
