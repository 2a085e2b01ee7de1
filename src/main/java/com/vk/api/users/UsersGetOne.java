/*
 * Builds a users.get request for a single user id, joining the requested field names with commas.
 * It parses the reply by turning the first element of the response array into a UserProfile.
 */
package com.vk.api.users;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersGetOne extends ApiRequest {

    public UsersGetOne(int uid) {
        // The default fields join to "photo_50,photo_100,domain".
        this(uid, new String[]{"photo_50", "photo_100", "domain"});
    }

    public UsersGetOne(int uid, String[] fields) {
        super("users.get");
        param("user_ids", uid);
        param("fields", TextUtils.join(",", fields));
    }

    public UserProfile parseUserProfile(JSONObject response) throws JSONException {
        // Throws JSONException if the response key is missing or the array is empty.
        return new UserProfile(response.getJSONArray("response").getJSONObject(0));
    }

    @Override
    public Object parse(JSONObject response) throws Exception {
        return parseUserProfile(response);
    }

}
