/*
 * Parses a stories.get response in two passes. It first indexes the profiles by uid, then turns
 * each items element into a StoriesContainer for the owner found in that index. Each story element
 * only sets seen on a fresh StoryEntry; every other field keeps its default.
 */
package com.vk.dto.stories.model;

import com.dalsaza.lite.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * stories.get's answer: the stories of each user, one container a user.
 */
public class GetStoriesResponse {
    public final ArrayList<StoriesContainer> containers = new ArrayList<>();

    public GetStoriesResponse(JSONObject response) throws Exception {
        HashMap<Integer, UserProfile> users = new HashMap<>();
        JSONArray profiles = response.optJSONArray("profiles");
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            UserProfile user = new UserProfile(profiles.getJSONObject(i));
            users.put(user.uid, user);
        }
        // items, and each element's stories, are required: getJSONArray and getJSONObject throw
        // when they are missing, which ends the whole parse with an exception.
        JSONArray items = response.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONArray stories = item.getJSONArray("stories");
            ArrayList<StoryEntry> entries = new ArrayList<>();
            for (int j = 0; j < stories.length(); j++) {
                StoryEntry entry = new StoryEntry();
                entry.seen = stories.getJSONObject(j).optInt("seen") == 1;
                entries.add(entry);
            }
            UserProfile user = users.get(item.optInt("owner_id"));
            // An owner_id absent from profiles drops that element's stories entirely; a missing
            // owner_id reads as 0 and is looked up as such.
            if (user != null) containers.add(new StoriesContainer(user, entries));
        }
    }
}
