/*
 * Wraps a VideoFile as an attachment. Only the video goes through the Serializer; the snippet flag
 * and shitAttachment are set afterwards and are not written. A restored instance therefore has
 * snippet false and shitAttachment null.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.VideoFile;

/**
 * A video attachment; a snippet shows the video as a link card, and an ad may come with it.
 */
public class VideoAttachment extends DefaultAttachment {
    public final VideoFile video;
    private DefaultAttachment shitAttachment;
    private boolean snippet;

    public VideoAttachment(VideoFile video) {
        this.video = video;
    }

    public VideoAttachment(Serializer s) {
        // The read value becomes the VideoFile, matching what serializeTo writes with
        // writeSerializable.
        this.video = s.readSerializable();
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeSerializable(this.video);
    }

    /** The kind of video attachment: 0 a plain video. */
    public int getType() {
        return 0;
    }

    /** The ad shown with the video, or null. */
    public void setShitAttachment(DefaultAttachment ad) {
        this.shitAttachment = ad;
    }

    public void setSnippet(boolean snippet) {
        this.snippet = snippet;
    }

    public boolean isSnippet() {
        return snippet;
    }
}
