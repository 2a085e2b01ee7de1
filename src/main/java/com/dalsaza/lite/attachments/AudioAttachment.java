package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.music.MusicTrack;

/**
 * An audio track attachment.
 */
public class AudioAttachment extends DefaultAttachment {
    public static final Serializer.Creator<AudioAttachment> CREATOR = new Serializer.Creator<AudioAttachment>() {
        @Override
        public AudioAttachment createFromSerializer(Serializer s) {
            return new AudioAttachment(s);
        }

        @Override
        public AudioAttachment[] newArray(int size) {
            return new AudioAttachment[size];
        }
    };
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
