/*
 * Each call sends one event at once with the video's id and the action "mute" or "unmute"; nothing
 * is kept between calls.
 */
package com.dalsaza.lite.media

import com.dalsaza.lite.data.Analytics

/**
 * Reports what the viewer does with a video's sound, as "video_sound" analytics events.
 */
class VideoTracker(private val videoId: String) {
    fun onMute() = track("mute")

    fun onUnmute() = track("unmute")

    private fun track(action: String) {
        Analytics.track("video_sound").put("video_id", videoId).put("action", action).track()
    }
}
