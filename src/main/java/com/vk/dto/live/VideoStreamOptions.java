/*
 * Reads a broadcast's server address and key from the API and joins them into the address a
 * streamer publishes to.
 */
package com.vk.dto.live;

import org.json.JSONObject;

/**
 * Where a broadcast is streamed to: the server address and the stream key.
 */
public class VideoStreamOptions {
    public final String url;
    public final String key;

    public VideoStreamOptions(JSONObject json) {
        url = json.optString("url");
        key = json.optString("key");
    }

    /** The address the streamer publishes to, e.g. "rtmp://host/live/key". */
    public String publishUrl() {
        return url + "/" + key;
    }
}
