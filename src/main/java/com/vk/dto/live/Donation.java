/*
 * Reads one donation amount from the API; a missing amount gives 0.
 */
package com.vk.dto.live;

import org.json.JSONObject;

/**
 * An amount the viewer can donate to a broadcast.
 */
public class Donation {
    public final int amount;

    public Donation(JSONObject json) {
        amount = json.optInt("amount");
    }
}
