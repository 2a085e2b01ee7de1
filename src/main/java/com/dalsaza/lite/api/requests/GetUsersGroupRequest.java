/*
 * Loads the users held by some API list and keeps the name of the method that removes a user, so a
 * screen can show the list and offer removal from one object. storiesFilter sets both names for
 * hidden stories.
 */
package com.dalsaza.lite.api.requests;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users a filter holds, and the method that takes a user off it.
 */
public class GetUsersGroupRequest extends ApiRequest<VKList<UserProfile>> {
    /**
     * Only stored here; this class never calls it.
     */
    public final String removeMethod;

    public GetUsersGroupRequest(String method, String removeMethod) {
        super(method);
        this.removeMethod = removeMethod;
        param("extended", 1);
    }

    /** The users whose stories the current user hides. */
    public static GetUsersGroupRequest storiesFilter() {
        return new GetUsersGroupRequest("stories.getBanned", "stories.unbanOwner");
    }

    @Override
    public VKList<UserProfile> parse(JSONObject json) throws Exception {
        JSONObject response = json.getJSONObject("response");
        JSONArray profiles = response.optJSONArray("profiles");
        VKList<UserProfile> users = new VKList<>();
        // Users come from the profiles array, not from items; without that array the list is
        // empty.
        for (int i = 0; profiles != null && i < profiles.length(); i++) users.add(new UserProfile(profiles.getJSONObject(i)));
        // The total is count, or the number of profiles read when count is missing.
        users.setTotal(response.optInt("count", users.size()));
        return users;
    }
}
