/*
 * Tracks one video. register hooks a Receiver to VIDEO_MOVED, and onVideoMoved swaps video for a
 * freshly loaded copy; unregister detaches the receiver and cancels any reload.
 */
package com.vk.video

import android.content.Context
import android.content.IntentFilter
import com.dalsaza.lite.api.video.VideoGetById
import com.vk.dto.common.VideoFile
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Keeps one video up to date: while registered, a VIDEO_MOVED broadcast reloads it from the API.
 */
class VideoFileController(video: VideoFile) {
    var video = video
        private set
    /**
     * The receiver holds the controller weakly, so a registered receiver alone does not keep it
     * alive.
     */
    private val receiver = Receiver(WeakReference(this))
    private var reload: Disposable? = null

    fun register(context: Context) {
        context.registerReceiver(receiver, IntentFilter("com.vkontakte.android.VIDEO_MOVED"))
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(receiver)
        reload?.dispose()
    }

    fun onVideoMoved(context: Context) {
        // Drops an earlier reload, so only the latest answer replaces video; a failed request
        // leaves the video as it was.
        reload?.dispose()
        reload = VideoGetById.Companion.VideoFileRequest(video.oid, video.vid, null, null, 0).toUiObservable()
                .subscribe({ video = it }, { })
    }
}
