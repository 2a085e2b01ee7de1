/*
 * Sends analytics events for one live video, keyed by an id string built once in the constructor.
 */
package com.dalsaza.lite.live.base;

import com.dalsaza.lite.data.Analytics;

/**
 * Analytics of one live video's overlays.
 */
public class LiveStatNew {
    private final String video;

    public LiveStatNew(int ownerId, int videoId) {
        // Owner and video are joined by an underscore, so owner -3 and video 7 give "-3_7".
        this.video = ownerId + "_" + videoId;
    }

    /** The gifts sheet was opened. */
    public void trackShow() {
        Analytics.track("live_gifts_show").put("video", video).track();
    }
}
