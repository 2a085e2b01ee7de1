/*
 * Holds SearchProfile, a UserProfile subtype with a ready JsonParser so that list requests can
 * build search results from each user object.
 */
package com.vk.api.users;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results of users.search.
 */
public class UsersSearch {
    /** A found user. */
    public static class SearchProfile extends UserProfile {
        /**
         * Stateless, so one shared instance serves every parse.
         */
        public static final JsonParser<SearchProfile> PARSER = new JsonParser<SearchProfile>() {
            @Override
            public SearchProfile parse(JSONObject json) throws JSONException {
                return new SearchProfile(json);
            }
        };

        public SearchProfile(JSONObject json) throws JSONException {
            super(json);
        }
    }
}
