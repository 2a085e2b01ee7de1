package com.dalsaza.lite.api.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A community as the API describes it.
 */
public class Group {
    public int id;
    public String name;
    public String photo;
    public boolean verified;
    public int memberStatus;

    public Group(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.optString("name");
        photo = json.optString("photo_100", json.optString("photo_50", null));
        verified = json.optInt("verified") == 1;
        memberStatus = json.optInt("member_status", json.optInt("is_member"));
    }
}
