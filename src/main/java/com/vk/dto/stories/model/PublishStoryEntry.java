package com.vk.dto.stories.model;

/**
 * The story being published, before it has an id of its own.
 */
public class PublishStoryEntry extends StoryEntry {
}
