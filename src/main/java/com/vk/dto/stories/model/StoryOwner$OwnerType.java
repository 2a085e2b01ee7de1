package com.vk.dto.stories.model;

/**
 * Which of its sources a StoryOwner speaks for.
 */
public enum StoryOwner$OwnerType {
    User, Community, Promo, Owner
}
