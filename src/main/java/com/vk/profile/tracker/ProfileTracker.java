/*
 * Sends one "profile_screen" analytics event per call, carrying the owner id and the screen's
 * name.
 */
package com.vk.profile.tracker;

import com.dalsaza.lite.data.Analytics;

/**
 * Analytics of profile and community screens.
 */
public class ProfileTracker {
    /** Counts a visit of a screen of the owner (a community by its negative id). */
    public static void trackScreen(int ownerId, String screen) {
        Analytics.track("profile_screen").put("owner_id", ownerId).put("screen", screen).track();
    }
}
