/*
 * A settable StoriesContainer paired with the view that shows its image.
 */
package com.vk.stories.d;

import android.view.View;

import com.vk.dto.stories.model.StoriesContainer;

public interface StoryPreview {
   StoriesContainer getStory();

   View getStoryImageView();

   void setStory(StoriesContainer story);
}
