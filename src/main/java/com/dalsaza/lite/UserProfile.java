package com.dalsaza.lite;

import com.dalsaza.lite.data.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the API describes it.
 */
public class UserProfile {
    public static final JsonParser<UserProfile> PARSER = new JsonParser<UserProfile>() {
        @Override
        public UserProfile parse(JSONObject json) throws JSONException {
            return new UserProfile(json);
        }
    };

    public int uid;
    public String firstName;
    public String lastName;
    public String fullName;
    public String photo;
    public boolean verified;
    public int friendStatus;
    private String status;

    public UserProfile() {
    }

    public UserProfile(JSONObject json) throws JSONException {
        uid = json.getInt("id");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        fullName = (firstName + " " + lastName).trim();
        photo = json.optString("photo_100", json.optString("photo_50", null));
        verified = json.optInt("verified") == 1;
        friendStatus = json.optInt("friend_status");
        status = json.optString("status", null);
    }

    public String status() {
        return status;
    }
}
