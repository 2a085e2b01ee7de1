/*
 * An in-memory map of positions. get returns 0 for an unknown key, and Holder.instance is the one
 * shared store.
 */
package com.vk.video

/**
 * Where each video was left off (in ms, by its key), so that playback resumes there.
 */
class VideoPositionStorage {
    private val positions = HashMap<String, Long>()

    operator fun get(key: String) = positions[key] ?: 0L

    operator fun set(key: String, position: Long) {
        positions[key] = position
    }

    object Holder {
        val instance = VideoPositionStorage()
    }
}
