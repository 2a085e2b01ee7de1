/*
 * Sends friends.getOnline for a user and returns the ids of the online friends as a plain list, in
 * the order the API gives them.
 */
package com.dalsaza.lite.api.friends;

import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * friends.getOnline: ids of the user's friends who are online; mode 1 counts only those on a phone.
 */
public class FriendsGetOnline extends ApiRequest<List<Integer>> {
    /**
     * 0 leaves the mobile-only filter off.
     */
    public static final int DEFAULT_MODE = 0;

    public FriendsGetOnline(int userId, int mode) {
        super("friends.getOnline");
        param("user_id", userId);
        param("online_mobile", mode);
    }

    @Override
    public List<Integer> parse(JSONObject json) throws Exception {
        // Here response is a bare array of ids; getJSONArray throws if it is missing, which fails
        // the request.
        JSONArray ids = json.getJSONArray("response");
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) result.add(ids.getInt(i));
        return result;
    }
}
