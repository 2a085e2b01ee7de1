/*
 * Wraps one cover address that passes through the Serializer as a single string.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;

/**
 * A playlist's cover picture, by address.
 */
public class Thumb extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Thumb> CREATOR = new Serializer.Creator<Thumb>() {
        @Override
        public Thumb createFromSerializer(Serializer s) {
            return new Thumb(s.readString());
        }

        @Override
        public Thumb[] newArray(int size) {
            return new Thumb[size];
        }
    };
    /**
     * May be null, since Playlist builds a Thumb from an optional photo_300 value.
     */
    public final String url;

    public Thumb(String url) {
        this.url = url;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(url);
    }
}
