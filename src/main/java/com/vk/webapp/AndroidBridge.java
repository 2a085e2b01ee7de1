/*
 * Holds only static senders: sendEvent wraps an event name and its data in one JSON object for the
 * presenter.
 */
package com.vk.webapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events that the app sends to the web app that runs in a VkUiFragment.
 */
public final class AndroidBridge {
    private AndroidBridge() {
    }

    /** Sends the event with its data, as {type, data}. */
    public static void sendEvent(VkUiFragment.Presenter presenter, String event, JSONObject data) {
        try {
            presenter.postEvent(new JSONObject().put("type", event).put("data", data));
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need no JSONException handling.
            throw new IllegalArgumentException(e);
        }
    }
}
