/*
 * Requests one feed page with extended data and parses it in two steps. First every profile and
 * community goes into one lookup keyed by owner id. Then posts and subscription counters are built
 * against that lookup so they can name their owners. Entries of any type other than post are
 * dropped.
 */
package com.dalsaza.lite.api.newsfeed;

import android.util.SparseArray;

import com.vk.api.base.ApiRequest;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.newsfeed.SubscriptionCounter;
import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.dto.newsfeed.entries.Post;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a feed: its posts, with the users and communities they name, and the counters of followed owners.
 */
public class NewsfeedGet extends ApiRequest<NewsfeedGet.Response> {
    public NewsfeedGet(String feedType, int sourceId) {
        super("newsfeed.get");
        param("feed_type", feedType);
        param("source_ids", sourceId);
        // extended=1 asks the API to include the profiles and groups arrays that the lookup is
        // built from.
        param("extended", 1);
    }

    @Override
    public Response parse(JSONObject json) throws Exception {
        JSONObject r = json.getJSONObject("response");
        // Users and communities share one SparseArray keyed by getUid(). put replaces an entry
        // whose uid is already present, so a community parsed later wins any clash with a user.
        SparseArray<Owner> profiles = new SparseArray<>();
        JSONArray users = r.optJSONArray("profiles");
        for (int i = 0; users != null && i < users.length(); i++) {
            Owner owner = Owner.Companion.parse(users.getJSONObject(i), false);
            profiles.put(owner.getUid(), owner);
        }
        JSONArray groups = r.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            Owner owner = Owner.Companion.parse(groups.getJSONObject(i), true);
            profiles.put(owner.getUid(), owner);
        }
        Response response = new Response();
        JSONArray items = r.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Items without a type, or of any other type, are skipped, so items can hold fewer
            // entries than the page did.
            if ("post".equals(item.optString("type"))) {
                response.items.add(Post.Companion.parse(item, profiles));
            }
        }
        JSONArray counters = r.optJSONArray("subscriptions");
        for (int i = 0; counters != null && i < counters.length(); i++) {
            SubscriptionCounter counter = SubscriptionCounter.Companion.parse(counters.getJSONObject(i), profiles);
            // A counter the parser can't build comes back null and is left out.
            if (counter != null) {
                response.subscriptions.add(counter);
            }
        }
        return response;
    }

    public static class Response {
        public final List<NewsEntry> items = new ArrayList<>();
        public final List<SubscriptionCounter> subscriptions = new ArrayList<>();
    }
}
