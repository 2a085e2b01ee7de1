/*
 * Wraps a single entry being published in a container that always reports having entries and is
 * never viewable.
 */
package com.vk.dto.stories.model;

public final class PublishStoryContainer extends StoriesContainer {
    public PublishStoryContainer(StoryOwner owner, PublishStoryEntry entry) {
        super(owner, (StoryEntry) entry);
    }

    @Override
    public boolean isViewable() {
        return false;
    }

    @Override
    public boolean hasEntries() {
        return true;
    }
}
