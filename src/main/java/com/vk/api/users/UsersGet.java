/*
 * Requests users.get for a set of ids and fields, and parses the response array into profiles in
 * the order returned.
 */
package com.vk.api.users;

import com.dalsaza.lite.UserProfile;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * users.get: the users of these ids with these fields.
 */
public class UsersGet extends ApiRequest<List<UserProfile>> {
    public UsersGet(int[] ids, String[] fields) {
        super("users.get");
        StringBuilder list = new StringBuilder();
        // Comma-joins the ids: {1, 5, 42} gives "1,5,42". An empty array sends an empty user_ids.
        for (int id : ids) list.append(list.length() > 0 ? "," : "").append(id);
        param("user_ids", list.toString());
        param("fields", String.join(",", fields));
    }

    @Override
    public List<UserProfile> parse(JSONObject json) throws Exception {
        JSONArray items = json.getJSONArray("response");
        List<UserProfile> users = new ArrayList<>();
        // Each array element becomes one UserProfile, so an empty array gives an empty list.
        for (int i = 0; i < items.length(); i++) users.add(new UserProfile(items.getJSONObject(i)));
        return users;
    }
}
