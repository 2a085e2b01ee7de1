package com.vk.dto.stories.entities;

/**
 * Marks a story made by sharing another's (a repost).
 */
public class StorySharingInfo {
}
