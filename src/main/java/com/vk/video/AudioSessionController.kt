/*
 * Ties a player callback to system audio events and keeps it told of them. register hooks a
 * headset-plug receiver and a settings observer, and unregister unhooks them; the registered flag
 * turns repeated calls into no-ops. requestAudioFocus and abandonAudioFocus manage transient music
 * focus through one listener. Focus loss and unplugging pause and stop the player, ducking lowers
 * its volume, and a gain restores it and posts a resume to the main thread. Settings changes rerun
 * updateMuted, which reports each change of mute state to the tracker.
 */
package com.vk.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.dalsaza.lite.audio.utils.Utils
import com.dalsaza.lite.media.VideoTracker
import java.lang.ref.WeakReference

/**
 * Handles audio focus, headset unplugging and stream muting for a player
 */
class AudioSessionController(context: Context, callback: AudioSessionCallback) {

    /**
     * Player callback
     */
    interface AudioSessionCallback {
        fun isPlaying(): Boolean
        fun setPaused(paused: Boolean)
        fun setVolume(volume: Float)
        fun resumePlayback()
        fun stopPlayback()
    }

    /**
     * Held weakly; every method that needs the context returns early and does nothing once it has
     * been collected.
     */
    private val contextRef: WeakReference<Context>
    private val settingsObserver: SettingsObserver
    private val headsetReceiver = HeadsetReceiver()
    private val callback: AudioSessionCallback
    private val focusListener: AudioFocusListener

    /**
     * Holds the value returned by the last focus request, and is reset to AUDIOFOCUS_NONE by
     * abandonAudioFocus.
     */
    private var audioFocus = AudioManager.AUDIOFOCUS_NONE
    private var registered: Boolean = false
    /**
     * Last mute state seen by updateMuted; it starts false, so a stream already at zero makes the
     * first call report onMute.
     */
    private var silent: Boolean = false
    private var tracker: VideoTracker? = null

    /**
     * Muted means the music stream volume is exactly 0; with no context or no audio manager it
     * reads as not muted.
     */
    private val isStreamMuted: Boolean
        get() {
            val context = contextRef.get() ?: return false
            val audioManager = Utils.getAudioManager(context)
            return audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
        }

    init {
        contextRef = WeakReference(context)

        settingsObserver = SettingsObserver(null)

        focusListener = AudioFocusListener(this)
        this.callback = callback
    }

    /**
     * Start listening system events
     */
    fun register() {
        try {
            // The flag is set before the context lookup, so with a collected context nothing is
            // hooked, yet later calls still return here.
            if (registered) return
            registered = true
            // The receiver ignores broadcasts within 1000 ms of this stamp, which drops the sticky
            // headset-plug intent delivered right at registration.
            headsetReceiver.lastPlugTime = SystemClock.elapsedRealtime()
            val context: Context = contextRef.get() ?: return
            context.registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
            val resolver = context.contentResolver
            // Observes descendants too, so a change to any system setting, including the stream
            // volumes, triggers updateMuted.
            resolver.registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver)
        } catch (e: Exception) {
            // Clearing the flag lets a later register try again.
            registered = false
        }

    }

    /**
     * Pass tracker instance to send related events
     * @see VideoTracker.onMute VideoTracker.onMute()
     * @see VideoTracker.onUnmute VideoTracker.onUnmute()
     */
    fun setTracker(tracker: VideoTracker?) {
        this.tracker = tracker
    }

    /**
     * Stop listening system events
     */
    fun unregister() {
        try {
            if (!registered) return
            registered = false
            val context: Context = contextRef.get() ?: return
            context.unregisterReceiver(headsetReceiver)
            val resolver = context.contentResolver
            resolver.unregisterContentObserver(settingsObserver)
        } catch (ignore: Exception) {
        }

    }

    fun abandonAudioFocus() {
        val context: Context = contextRef.get() ?: return
        val audioManager = Utils.getAudioManager(context)
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener)
            // The stored focus is reset only when an audio manager exists; otherwise the old value
            // is kept.
            audioFocus = AudioManager.AUDIOFOCUS_NONE
        }
    }

    fun requestAudioFocus() {
        if (audioFocus == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) return
        val context: Context = contextRef.get() ?: return
        val audioManager = Utils.getAudioManager(context)
        if (audioManager != null) {
            // After the request, the listener is called directly with a gain, so the volume goes
            // to 1 and a resume is posted whatever the request returned.
            audioFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    /**
     * Fires one tracker event per change of state: volume dropping from 5 to 0 calls onMute once,
     * and further changes that keep it at 0 call nothing.
     */
    fun updateMuted() {
        val muted = isStreamMuted
        if (silent != muted) {
            silent = muted
            val videoTracker = tracker
            if (videoTracker != null) {
                if (silent) {
                    videoTracker.onMute()
                } else {
                    videoTracker.onUnmute()
                }
            }
        }
    }

    /**
     * Listens for headset unplugging
     */
    private inner class HeadsetReceiver : BroadcastReceiver() {

        var lastPlugTime: Long = 0

        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast 800 ms after register is dropped, while one at 1500 ms is handled; null
            // intents are ignored.
            if (intent == null || SystemClock.elapsedRealtime() - lastPlugTime <= 1000) return
            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // The state extra is 0 on unplug and 1 on plug; a missing extra gives -1 and
                    // does nothing.
                    val state = intent.getIntExtra("state", -1)
                    // On plug out
                    if (state == 0) {
                        callback.setPaused(true)
                        callback.stopPlayback()
                    }
                }
            }
        }
    }

    /**
     * Watches the system settings, where the stream volumes live, for a change of the muted state
     */
    private inner class SettingsObserver(handler: Handler?) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            updateMuted()
        }
    }

    /**
     * Pauses the player when another app takes the audio focus and lowers its volume while it may duck; on a gain
     * the volume comes back and playback resumes on the main thread
     */
    private class AudioFocusListener(val controller: AudioSessionController) : AudioManager.OnAudioFocusChangeListener {
        /**
         * Bound to the main looper, so resumePlayback runs on the main thread whatever thread
         * delivers the focus change.
         */
        private val handler = Handler(Looper.getMainLooper())

        override fun onAudioFocusChange(focusChange: Int) {
            val callback = controller.callback
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    callback.setPaused(true)
                    callback.stopPlayback()
                }
                // Ducking keeps playback going at 0.2 volume; the next gain sets it back to 1.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> callback.setVolume(0.2f)
                AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                    callback.setVolume(1f)
                    // Posting defers the resume until after this callback returns, rather than
                    // resuming inside it.
                    handler.post(ResumeRunnable(this))
                }
            }
        }
    }

    /**
     * Calls resumePlayback on the callback of the listener's controller
     */
    private class ResumeRunnable(private val focusListener: AudioFocusListener) : Runnable {

        override fun run() {
            focusListener.controller.callback.resumePlayback()
        }
    }
}
