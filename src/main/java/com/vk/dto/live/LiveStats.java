/*
 * Holds two viewer counters. They are read from JSON, with 0 for a missing key, or built empty and
 * filled through the public fields.
 */
package com.vk.dto.live;

import org.json.JSONObject;

/**
 * Viewers of a broadcast: watching now and in all.
 */
public class LiveStats {
    public int current;
    public int total;

    public LiveStats() {
    }

    public LiveStats(JSONObject json) {
        current = json.optInt("current");
        total = json.optInt("total");
    }
}
