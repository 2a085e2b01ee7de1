/*
 * Carries one string, the name, through a Serializer stream: serializeTo writes it and CREATOR
 * reads it back into a new PromoInfo. StoryEntry holds one of these and moves it through the
 * stream with its other fields.
 */
package com.vk.dto.stories.entities;

import com.vk.core.serialize.Serializer;

/**
 * The promoted author that a story shows in place of its owner.
 */
public class PromoInfo extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<PromoInfo> CREATOR = new Serializer.Creator<PromoInfo>() {
        @Override
        public PromoInfo createFromSerializer(Serializer s) {
            return new PromoInfo(s.readString());
        }

        @Override
        public PromoInfo[] newArray(int size) {
            return new PromoInfo[size];
        }
    };
    private final String name;

    public PromoInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(name);
    }
}
