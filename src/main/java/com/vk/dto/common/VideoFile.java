/*
 * Builds a video's state from one API object in its constructor. Fields the constructor does not
 * read, such as the owner's name and photo, are set later through the public fields. The favourite
 * flag goes through the Favable accessors, so bookmark code can toggle it like any other item.
 */
package com.vk.dto.common;

import com.vk.dto.favorites.Favable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video as the API describes it, with its owner's display details.
 */
public class VideoFile implements java.io.Serializable, Favable {
    public int oid;
    public int vid;
    public int userId;
    public String title;
    public int duration;
    public long startTime;
    public boolean canAdd;
    public boolean canComment;
    public boolean canRepost;
    public boolean canEdit;
    public String ownerName;
    public String ownerPhoto;
    public boolean ownerVerified;
    public String ownerStatus;
    public boolean ownerSubscribed;
    public boolean added;
    /** A live broadcast. */
    public boolean live;
    /** Who may see the video, as the API names them ("all", "friends", list ids). */
    public List<String> privacyRules = new ArrayList<>();
    private boolean favorite;
    private long updateTime;

    public VideoFile(JSONObject json) {
        oid = json.optInt("owner_id");
        vid = json.optInt("id");
        userId = json.optInt("user_id");
        title = json.optString("title");
        duration = json.optInt("duration");
        // The permission flags are true only when the API sends exactly 1; a missing key or 0
        // gives false.
        canAdd = json.optInt("can_add") == 1;
        canComment = json.optInt("can_comment") == 1;
        canRepost = json.optInt("can_repost") == 1;
        canEdit = json.optInt("can_edit") == 1;
        added = json.optInt("added") == 1;
        live = json.optInt("live") == 1;
        // Read as a JSON boolean, unlike the 0/1 integer flags above.
        favorite = json.optBoolean("is_favorite");
        JSONArray privacy = json.optJSONArray("privacy_view");
        // Copies each privacy entry as text, so numeric list ids come out as their decimal text; a
        // missing array leaves the list empty.
        for (int i = 0; privacy != null && i < privacy.length(); i++) privacyRules.add(privacy.optString(i));
    }

    public int getOwnerId() {
        return oid;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
