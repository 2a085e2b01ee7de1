/*
 * Pairs a video with its owner for display. The owner is a user profile or a community, and the
 * constructor stores whatever it is given, nulls included.
 */
package com.dalsaza.lite.api.models;

import com.dalsaza.lite.UserProfile;
import com.vk.dto.common.VideoFile;

/**
 * A video with the user or the group that owns it.
 */
public class VideoOwner {
    public final VideoFile videoFile;
    public final UserProfile userProfile;
    public final Group group;

    public VideoOwner(VideoFile videoFile, UserProfile userProfile, Group group) {
        this.videoFile = videoFile;
        this.userProfile = userProfile;
        this.group = group;
    }
}
