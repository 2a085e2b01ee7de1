/*
 * Wraps a music track; the Serializer constructor reads back the one parcelable that serializeTo
 * writes, so the two must stay in step.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.music.MusicTrack;

/**
 * An audio track attachment.
 */
public class AudioAttachment extends DefaultAttachment {
    public final MusicTrack track;

    public AudioAttachment(MusicTrack track) {
        this.track = track;
    }

    public AudioAttachment(Serializer s) {
        this.track = s.readStreamParcelable(MusicTrack.class.getClassLoader());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(this.track);
    }
}
