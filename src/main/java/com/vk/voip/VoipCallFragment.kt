/*
 * onCreateView builds the screen and loads the peer's name. onResume hooks render and play into
 * VoipViewModel and onPause unhooks them, so state changes and sounds reach the screen only while
 * it is resumed. render maps the state to text, dots and buttons and closes the screen once a call
 * ends; play swaps in a new player for each sound.
 */
package com.vk.voip

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.VisibleForTesting
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.vk.api.users.UsersGetOne
import com.vk.core.fragments.BaseFragment
import io.reactivex.disposables.Disposable

/**
 * The call screen: who the call is with and how far it has got (the state table), with pulsing dots while it is on
 * its way; answer and decline go to VoipActionsReceiver, as a notification's actions do. The name turns over once
 * the call connects. Minimizing moves the call into a floating window that the finger drags and a tap brings back.
 * Each step's sound plays from a raw resource (the sound table). A finished call shows for 2 s, then the screen closes.
 */
class VoipCallFragment : BaseFragment() {
    private lateinit var content: LinearLayout
    private lateinit var name: TextView
    private lateinit var status: TextView
    private lateinit var accept: Button
    /**
     * One drawable is reused for every waiting state.
     */
    private val dots = TypingDrawable(Color.GRAY)
    /** The player of the last step's sound; one for each, as the factory gives all its loads the one data source. */
    @VisibleForTesting
    var player: ExoPlayer? = null
        private set
    private var pip: PipController? = null
    private var user: Disposable? = null
    /**
     * Set once a non-Idle state is seen, so a screen opened while Idle does not close on its first
     * render.
     */
    private var called = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        name = TextView(context).also { content.addView(it) }
        status = TextView(context).also { content.addView(it) }
        accept = button(R.string.voip_accept) { action("ACCEPT") }
        button(R.string.voip_decline) { action("DECLINE") }
        button(R.string.voip_minimize) { minimize() }
        // Loads the peer's name by the engine's peerId; a failure leaves the name blank.
        user = UsersGetOne(VoipViewModel.engine.peerId).toUiObservable()
                .subscribe({ name.text = (it as UserProfile).fullName }, { })
        return content
    }

    private fun button(text: Int, click: () -> Unit) = Button(context).also {
        it.setText(text)
        it.setOnClickListener { click() }
        content.addView(it)
    }

    private fun action(name: String) {
        // setPackage keeps the broadcast inside this app.
        requireContext().sendBroadcast(Intent("com.vk.voip.action.$name").setPackage(requireContext().packageName))
    }

    private fun minimize() {
        // The floating window is a plain label holding the caller's name as it stood when
        // minimized.
        val window = TextView(context)
        window.text = name.text
        window.setBackgroundColor(Color.DKGRAY)
        window.setTextColor(Color.WHITE)
        // The content was only hidden, so its views keep their state when it reappears.
        window.setOnClickListener {
            pip?.hide()
            content.visibility = View.VISIBLE
        }
        pip = PipController(requireActivity()).also { it.show(window) }
        content.visibility = View.GONE
    }

    private fun render() {
        val state = VoipViewModel.state
        // Reaching Idle after a call closes the screen; the 2 s delay below leads here through
        // reset.
        if (state == VoipViewModel.State.Idle && called) {
            finish()
            return
        }
        called = state != VoipViewModel.State.Idle
        // The state's ordinal goes through VoipStateMapping to a label, and STATUS turns the label
        // into a string.
        status.setText(STATUS[VoipStateMapping.CASE_BY_ORDINAL[state.ordinal]])
        val waiting = state == VoipViewModel.State.ReceivingCallFromPeer || state == VoipViewModel.State.CallingPeer
                || state == VoipViewModel.State.Connecting
        status.setCompoundDrawablesWithIntrinsicBounds(null, null, if (waiting) dots else null, null)
        accept.visibility = if (state == VoipViewModel.State.ReceivingCallFromPeer) View.VISIBLE else View.GONE
        // The null check starts the flip only once; fillAfter keeps the finished animation
        // attached, so later InCall renders do not restart it.
        if (state == VoipViewModel.State.InCall && name.animation == null) {
            name.startAnimation(Rotate3dAnimation(0f, 360f, name.width / 2f, name.height / 2f, 100f, false).also {
                it.duration = 500
                it.fillAfter = true
            })
        }
        if (state == VoipViewModel.State.FinishedTransient || state == VoipViewModel.State.DeclinedTransient) {
            // Every render in these states posts a reset, but reset acts only in them, so after
            // the first one returns to Idle the rest do nothing: Finished, then 2 s, then reset,
            // Idle, render and finish.
            status.postDelayed({ VoipViewModel.reset() }, 2000)
        }
    }

    private fun play(event: VoipWrapper.SoundEvent) {
        // The event's ordinal goes through SoundEventMapping to a label and through SOUNDS to a
        // raw id; 0 plays nothing and leaves the current sound playing.
        val sound = SOUNDS[SoundEventMapping.CASE_BY_ORDINAL[event.ordinal]]
        if (sound != 0) {
            // The previous sound is released before a new player takes its place.
            player?.release()
            player = ExoPlayer.Builder(requireContext()).setMediaSourceFactory(ProgressiveMediaSource.Factory(
                    DataSourceFactory(RawResourceDataSource(requireContext())))).build().also {
                it.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(sound)))
                it.prepare()
                it.play()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on resume and cleared on pause, so only a resumed screen hears the model.
        VoipViewModel.onStateChanged = { render() }
        VoipViewModel.onSound = { play(it) }
        status.post(StateRunnable.INSTANCE)
        // The ringing sound may have fired before this screen hooked onSound, so it is played
        // here.
        if (VoipViewModel.state == VoipViewModel.State.ReceivingCallFromPeer) {
            play(VoipWrapper.SoundEvent.IncomingCall)
        }
    }

    override fun onPause() {
        // With the hooks null, the model opens a new call screen when a call rings.
        VoipViewModel.onStateChanged = null
        VoipViewModel.onSound = null
        super.onPause()
    }

    override fun onDestroyView() {
        user?.dispose()
        pip?.hide()
        player?.release()
        super.onDestroyView()
    }

    companion object {
        /** The status of each label of the state table; 0 is a ringing call. */
        private val STATUS = intArrayOf(R.string.voip_incoming, R.string.voip_calling, R.string.voip_recording,
                R.string.voip_declined, R.string.voip_finished, R.string.voip_idle, R.string.voip_connecting, R.string.voip_in_call)

        /** The raw sound of each label of the sound table; none (0) for 0 (a call on hold). */
        private val SOUNDS = intArrayOf(0, R.raw.voip_ringing, R.raw.voip_calling, R.raw.voip_connecting,
                R.raw.voip_calling, R.raw.voip_connecting, R.raw.voip_error, R.raw.voip_hangup, R.raw.voip_hangup,
                R.raw.voip_hangup, R.raw.voip_busy, R.raw.voip_connected)
    }
}
