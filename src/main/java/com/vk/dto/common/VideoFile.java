package com.vk.dto.common;

import org.json.JSONObject;

/**
 * A video as the API describes it, with its owner's display details.
 */
public class VideoFile implements java.io.Serializable {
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
    private long updateTime;

    public VideoFile(JSONObject json) {
        oid = json.optInt("owner_id");
        vid = json.optInt("id");
        userId = json.optInt("user_id");
        title = json.optString("title");
        duration = json.optInt("duration");
        canAdd = json.optInt("can_add") == 1;
        canComment = json.optInt("can_comment") == 1;
        canRepost = json.optInt("can_repost") == 1;
        canEdit = json.optInt("can_edit") == 1;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
