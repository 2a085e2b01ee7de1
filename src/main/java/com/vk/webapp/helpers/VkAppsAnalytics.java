/*
 * Logs an event named vk_apps_ followed by the method, through the shared tracker. The event is
 * tagged with this instance's app id and the given action, and Map.of rejects a null action.
 */
package com.vk.webapp.helpers;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;

import java.util.Map;

/**
 * Tracks what the user does with a web app's requests, per app.
 */
public final class VkAppsAnalytics {
    private final int appId;

    public VkAppsAnalytics(int appId) {
        this.appId = appId;
    }

    public void logEvent(String method, String action) {
        VkTracker.INSTANCE.logEvent(new Event("vk_apps_" + method, Map.of("app_id", appId, "action", action)));
    }
}
