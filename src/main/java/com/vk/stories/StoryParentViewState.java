/*
 * Five plain constants carrying no data or behaviour of their own.
 */
package com.vk.stories;

/**
 * Loading lifecycle of the story parent view, ending in success or failure.
 */
enum StoryParentViewState {
   Initial,
   InitialLoading,
   Success,
   Failure,
   Loading;
}
