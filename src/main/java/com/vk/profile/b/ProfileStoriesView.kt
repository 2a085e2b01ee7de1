/*
 * A screen that can display a list of story containers.
 */
package com.vk.profile.b

import com.vk.dto.stories.model.StoriesContainer

/**
 * Shows a profile's stories.
 */
interface ProfileStoriesView {
    fun showStories(storiesContainers: ArrayList<StoriesContainer>)
}
