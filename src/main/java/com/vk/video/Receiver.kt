/*
 * Forwards the VIDEO_MOVED broadcast to the video file controller while it is still alive; other
 * actions and a collected controller are ignored.
 */
package com.vk.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

class Receiver(private var controllerRef: WeakReference<VideoFileController>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if ("com.vkontakte.android.VIDEO_MOVED" == intent.action) {
            val controller = controllerRef.get()
            if (controller != null) {
                controller.onVideoMoved(context)
            }
        }
    }
}
