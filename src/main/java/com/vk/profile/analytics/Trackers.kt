/*
 * Sends two analytics events, each built as a named event with key–value pairs and sent by the
 * final track call. One records a live cover slide opened or closed in fullscreen, with its
 * tracking id and community. The other records the app a user chose to show an address.
 */
package com.vk.profile.analytics

import com.dalsaza.lite.data.Analytics

/**
 * Statistics of the live covers: a slide opened or closed in fullscreen.
 */
object LiveCoversTracker {
    @JvmStatic
    fun trackFullscreen(open: Boolean, trackingId: String, groupId: Int) {
        // The action is "open" when the fullscreen slide was opened and "close" otherwise.
        Analytics.track("live_cover_fullscreen").put("action", if (open) "open" else "close")
                .put("tracking_id", trackingId).put("group_id", groupId).track()
    }
}

/**
 * Statistics of a profile's pieces: the app a user picked to show an address.
 */
object ProfileTracker {
    @JvmStatic
    fun trackAppPick(name: String) {
        Analytics.track("address_app_pick").put("app", name).track()
    }
}
