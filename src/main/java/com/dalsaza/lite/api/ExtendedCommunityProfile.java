/*
 * A single constructor fills the inherited ExtendedUserProfile fields and the community-only
 * fields from one group JSON object. Nested helpers parse the sub-objects: CallToAction from
 * action_button, Cover from cover.images, and LiveCover from each live_covers item. A section that
 * is absent or disabled leaves its field null or empty. Stories, when present, become a single
 * StoriesContainer whose owner is a Group parsed from the same JSON.
 */
package com.dalsaza.lite.api;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.vk.dto.profile.Address;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.dto.stories.model.StoryEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A community's page model, read from the API's group object. The community reuses the profile's fields:
 * badgeCount is the member status (-1 when unknown), photoCount the kind (0 group, 1 event, 2 page), videoCount the
 * privacy (0 open, 1 closed, 2 private), friendsCount the event's start time, isOnline whether it takes messages;
 * friends are the user's friends among its members, and its stories fill storiesContainers.
 */
public class ExtendedCommunityProfile extends ExtendedUserProfile {
    public int groupId;
    public int finishDate;
    public boolean isAdmin;
    public Cover cover;
    public Address mainAddress;
    /**
     * Final and never null. It stays empty unless live covers are enabled.
     */
    public final List<LiveCover> liveCovers = new ArrayList<>();
    /**
     * Null when the JSON has no action_button.
     */
    private CallToAction callToAction;

    public ExtendedCommunityProfile(JSONObject json) throws JSONException {
        groupId = json.optInt("id");
        fullName = json.optString("name");
        screenName = json.optString("screen_name");
        // photo_200 is preferred, then photo_100, and otherwise null.
        bigPhotoUrl = json.optString("photo_200", json.optString("photo_100", null));
        status = json.optString("status");
        about = json.optString("description");
        website = json.optString("site");
        activities = json.optString("activity");
        isVerified = json.optInt("verified") == 1;
        // The default of -1 keeps a missing member_status apart from a status of 0.
        badgeCount = json.optInt("member_status", -1);
        // Type "event" gives 1 and "page" gives 2. Any other type, or none, gives 0.
        photoCount = "event".equals(json.optString("type")) ? 1 : "page".equals(json.optString("type")) ? 2 : 0;
        // is_closed is copied unchanged as the privacy value.
        videoCount = json.optInt("is_closed");
        friendsCount = json.optInt("start_date");
        finishDate = json.optInt("finish_date");
        isAdmin = json.optInt("is_admin") == 1;
        followersCount = json.optInt("members_count");
        isOnline = json.optInt("can_message") == 1;
        // Only the presence of ban_info counts, not its content.
        isBanned = json.has("ban_info");
        // Any "deactivated" value creates the marker. Without the key, the field keeps whatever
        // the superclass gave it.
        if (json.has("deactivated")) deactivated = new ExtendedUserProfile.Deactivated();
        // The map is always new and is empty when there are no counters. optInt turns a
        // non-numeric value into 0.
        counters = new HashMap<>();
        JSONObject counts = json.optJSONObject("counters");
        if (counts != null) {
            for (Iterator<String> keys = counts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                counters.put(key, counts.optInt(key));
            }
        }
        JSONObject action = json.optJSONObject("action_button");
        if (action != null) callToAction = new CallToAction(action);
        JSONObject coverJson = json.optJSONObject("cover");
        // The cover is built only when enabled is 1, and the banner is shown only if the widest
        // size has a url. If the cover is not built, setBannerVisible is not called at all.
        if (coverJson != null && coverJson.optInt("enabled") == 1) {
            cover = new Cover(coverJson.optJSONArray("images"));
            setBannerVisible(cover.getImageUrl(0) != null);
        }
        JSONObject addresses = json.optJSONObject("addresses");
        // The main address is read only when addresses.is_enabled is true, and a missing
        // main_address leaves mainAddress null.
        JSONObject main = addresses != null && addresses.optBoolean("is_enabled") ? addresses.optJSONObject("main_address") : null;
        if (main != null) mainAddress = new Address(main);
        JSONObject live = json.optJSONObject("live_covers");
        // Live-cover items are read only when live_covers.is_enabled is true. Otherwise the loop
        // is skipped and liveCovers stays empty.
        JSONArray items = live != null && live.optBoolean("is_enabled") ? live.optJSONArray("items") : null;
        for (int i = 0; items != null && i < items.length(); i++) {
            liveCovers.add(new LiveCover(items.optJSONObject(i)));
        }
        JSONArray members = json.optJSONArray("friends");
        // The array's length matches the JSON "friends" array. When that array is absent the
        // result is an empty array, never null.
        friends = new UserProfile[members == null ? 0 : members.length()];
        for (int i = 0; i < friends.length; i++) {
            // getJSONObject throws JSONException if an element is not an object.
            friends[i] = new UserProfile(members.getJSONObject(i));
        }
        JSONArray stories = json.optJSONArray("stories");
        if (stories != null) {
            ArrayList<StoryEntry> entries = new ArrayList<>();
            // Only the seen flag is copied into each entry, and it is true only for 1.
            for (int i = 0; i < stories.length(); i++) {
                StoryEntry entry = new StoryEntry();
                entry.seen = stories.getJSONObject(i).optInt("seen") == 1;
                entries.add(entry);
            }
            // The singleton list is copied into an ArrayList so that storiesContainers can be
            // changed later. Without "stories" the field keeps its inherited value.
            storiesContainers = new ArrayList<>(Collections.singletonList(new StoriesContainer(new Group(json), entries)));
        }
    }

    public CallToAction getCallToAction() {
        return callToAction;
    }

    /** The community's button to its own action: a link, a call, a mail or an app. */
    public static class CallToAction {
        private final int type;
        public final String title;
        public final String target;

        CallToAction(JSONObject json) {
            List<String> types = java.util.Arrays.asList("open_url", "call_phone", "send_email", "open_app");
            // indexOf gives 0 to 3 for the known types and -1 for anything else. For example,
            // "call_phone" gives 1.
            type = types.indexOf(json.optString("action_type"));
            title = json.optString("title");
            target = json.optString("target");
        }

        /** The action's kind by its index in open_url, call_phone, send_email, open_app; -1 when unknown. */
        public int getType() {
            return type;
        }
    }

    /** The cover picture's sizes, widest first. */
    public static class Cover {
        private final List<String> urls = new ArrayList<>();

        Cover(JSONArray images) {
            List<JSONObject> sizes = new ArrayList<>();
            for (int i = 0; images != null && i < images.length(); i++) sizes.add(images.optJSONObject(i));
            // Sizes are ordered by width, largest first, and a missing width counts as 0. Widths
            // 400, 1590 and 795 end up as 1590, 795, 400.
            Collections.sort(sizes, (a, b) -> b.optInt("width") - a.optInt("width"));
            // A size without a url adds an empty string, not null.
            for (JSONObject size : sizes) urls.add(size.optString("url"));
        }

        /** The i-th widest size's address; null when there are fewer sizes. */
        public String getImageUrl(int i) {
            // Index 0 is the widest size, so getImageUrl(0) is null only when there are no sizes.
            return i < urls.size() ? urls.get(i) : null;
        }
    }

    /** One slide of the community's live cover. */
    public static class LiveCover {
        private final String url;
        private final String trackingId;

        /**
         * Missing keys read as empty strings.
         */
        LiveCover(JSONObject json) {
            url = json.optString("url");
            trackingId = json.optString("tracking_id");
        }

        public String getUrl() {
            return url;
        }

        /** The slide's id for the statistics. */
        public String getTrackingId() {
            return trackingId;
        }
    }
}
