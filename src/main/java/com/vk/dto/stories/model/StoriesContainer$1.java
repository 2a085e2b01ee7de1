package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;

/**
 * Rebuilds a StoriesContainer from a Serializer.
 */
final class StoriesContainer$1 extends Serializer.Creator<StoriesContainer> {
    @Override
    public StoriesContainer createFromSerializer(Serializer s) {
        return new StoriesContainer(s);
    }

    @Override
    public StoriesContainer[] newArray(int size) {
        return new StoriesContainer[size];
    }
}
