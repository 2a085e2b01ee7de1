/*
 * Asks the system audio service for transient audio focus on the music stream, which makes other
 * players pause, and gives that focus back through unlock. All calls share one do-nothing focus
 * listener.
 */
package com.vk.music.notifications.headset

import android.content.Context
import android.media.AudioManager
import com.vk.core.util.AppContextHolder

/**
 * Pauses whatever music plays by taking the audio focus for a while, and holds it while locked.
 */
object HeadsetNotificationManager {
    /**
     * The same instance goes to both request and abandon, because the audio manager matches the
     * focus to give up by its listener.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }
    private var locked = false

    private fun audio() = AppContextHolder.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @JvmStatic
    @Suppress("DEPRECATION")
    fun pausePlayback() {
        audio().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    @JvmStatic
    fun lock() {
        locked = true
    }

    /** Gives the audio focus back, so paused music may go on. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun unlock() {
        // Focus is let go only after a lock since the last unlock, so a second unlock does
        // nothing.
        if (!locked) return
        locked = false
        audio().abandonAudioFocus(focusListener)
    }
}
