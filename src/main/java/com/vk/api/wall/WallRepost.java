/*
 * Builds a wall.repost request in which object and message are always set. Every other key is
 * added only when its value is present, and flags are sent as 1 and left out when false.
 * parseRepost reads post_id plus optional like and repost counts and returns null instead of
 * throwing on any failure.
 */
package com.vk.api.wall;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class WallRepost extends ApiRequest {

    public WallRepost(String postId, int groupId, String text, String accessKey, String ref, String trackingCode,
                       boolean friendsOnly, boolean closeComments, boolean muteNotifications) {
        super("wall.repost");
        param("object", postId);
        param("message", text);
        // group_id is sent as a positive id
        if (groupId != 0)
            param("group_id", Math.abs(groupId));
        // TextUtils.isEmpty treats null and "" alike, so either one omits the key.
        if (!TextUtils.isEmpty(ref))
            param("ref", ref);
        if (!TextUtils.isEmpty(trackingCode))
            param("track_code", trackingCode);
        if (!TextUtils.isEmpty(accessKey))
            param("access_key", accessKey);
        if (friendsOnly)
            param("friends_only", 1);
        if (closeComments)
            param("close_comments", 1);
        if (muteNotifications)
            param("mute_notifications", 1);
    }

    public RepostResult parseRepost(JSONObject response) throws Exception {
        try {
            JSONObject r = response.getJSONObject("response");
            // A missing post_id makes getInt throw, which the catch turns into null; missing
            // counts only fall back to 0.
            return new RepostResult(r.getInt("post_id"), r.optInt("likes_count", 0), r.optInt("reposts_count", 0));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object parse(JSONObject response) throws Exception {
        return parseRepost(response);
    }

    /**
     * Plain immutable values read from one repost response.
     */
    public static class RepostResult {

        public final int postId;
        public final int likesCount;
        public final int repostsCount;

        public RepostResult(int postId, int likesCount, int repostsCount) {
            this.postId = postId;
            this.likesCount = likesCount;
            this.repostsCount = repostsCount;
        }
    }
}
