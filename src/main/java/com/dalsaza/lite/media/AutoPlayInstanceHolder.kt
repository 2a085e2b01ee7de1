/*
 * getInstance always returns the one object the companion creates, so every caller sees the last
 * helper set, or null once cleared.
 */
package com.dalsaza.lite.media

/**
 * Holds the helper that plays the feed's videos by themselves, when a list has set one.
 */
class AutoPlayInstanceHolder private constructor() {
    interface VideoHelper {
        fun resumeAutoPlay()
    }

    private var videoHelper: VideoHelper? = null

    fun getVideoHelper() = videoHelper

    fun setVideoHelper(helper: VideoHelper?) {
        videoHelper = helper
    }

    companion object {
        private val instance = AutoPlayInstanceHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
