/*
 * Has no fields: serializeTo writes nothing, and CREATOR answers every read with a fresh instance,
 * so serializing it and reading it back carries no data.
 */
package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;

/**
 * Extra data loaded with a container's stories.
 */
public class StoryEntryExtended extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoryEntryExtended> CREATOR = new Serializer.Creator<StoryEntryExtended>() {
        @Override
        public StoryEntryExtended createFromSerializer(Serializer s) {
            return new StoryEntryExtended();
        }

        @Override
        public StoryEntryExtended[] newArray(int size) {
            return new StoryEntryExtended[size];
        }
    };

    @Override
    public void serializeTo(Serializer s) {
    }
}
