/*
 * Loads the user's friends with photo_100, optionally in hint order, and also fetches the
 * account's friend lists inside parse. parse first reuses ListAPIRequest's parsing for the
 * friends. It then runs friends.getLists synchronously on the same thread, so both calls have
 * finished before the Result is returned.
 */
package com.vk.api.friends;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ListAPIRequest;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * friends.get: the user's friends (in the order of hints when asked), with the friend lists of friends.getLists.
 */
public class FriendsGet extends ApiRequest<FriendsGet.Result> {
    /** A named list of friends. */
    public static class FriendList {
        public final int id;
        public final String name;

        public FriendList(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Result {
        public List<UserProfile> friends;
        public final ArrayList<FriendList> lists = new ArrayList<>();
    }

    public FriendsGet(int uid, boolean byHints) {
        super("friends.get");
        param("user_id", uid).param("fields", "photo_100");
        if (byHints) {
            param("order", "hints");
        }
    }

    @Override
    public Result parse(JSONObject json) throws Exception {
        Result result = new Result();
        result.friends = new ListAPIRequest<UserProfile>(method, UserProfile.PARSER).parse(json);
        // A failure of this second call throws out of parse, so the whole FriendsGet fails even
        // when the friends loaded.
        JSONArray lists = new ApiRequest<JSONObject>("friends.getLists").executeSync().getJSONObject("response").optJSONArray("items");
        // When there is no items array, lists stays empty rather than null.
        for (int i = 0; lists != null && i < lists.length(); i++) {
            result.lists.add(new FriendList(lists.getJSONObject(i).getInt("id"), lists.getJSONObject(i).getString("name")));
        }
        return result;
    }
}
