package com.vk.dto.newsfeed.entries;

/**
 * Profiles recommended on a profile page.
 */
public class ProfilesRecommendations {
}
