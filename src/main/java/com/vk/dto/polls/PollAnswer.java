/*
 * Wraps one answer object from a poll's JSON and reads each value on demand, so every getter
 * parses the kept object again. A missing key gives 0, an empty text or an empty list rather than
 * an error.
 */
package com.vk.dto.polls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An answer of a poll: its text, votes, share of the votes in percent and the friends who chose it. */
public class PollAnswer {
    private final JSONObject json;

    public PollAnswer(JSONObject json) {
        this.json = json;
    }

    public int getId() {
        return json.optInt("id");
    }

    public String getText() {
        return json.optString("text");
    }

    public int getVotes() {
        return json.optInt("votes");
    }

    public float getRate() {
        // The explicit default of 0 makes a missing rate read as 0 rather than as NaN, which is
        // what optDouble gives without one.
        return (float) json.optDouble("rate", 0);
    }

    public List<Integer> getFriendIds() {
        List<Integer> ids = new ArrayList<>();
        JSONArray friends = json.optJSONArray("friends");
        // An absent friends array leaves the list empty, and an entry that can't be read as a
        // number becomes 0.
        for (int i = 0; friends != null && i < friends.length(); i++) ids.add(friends.optInt(i));
        return ids;
    }
}
