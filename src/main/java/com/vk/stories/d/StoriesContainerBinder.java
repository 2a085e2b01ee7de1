/*
 * Single-method contract that receives a StoriesContainer to bind.
 */
package com.vk.stories.d;

import com.vk.dto.stories.model.StoriesContainer;

public interface StoriesContainerBinder {
    void bindContainer(StoriesContainer container);
}
