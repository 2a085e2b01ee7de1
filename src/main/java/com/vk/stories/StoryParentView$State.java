package com.vk.stories;

/**
 * Loading lifecycle of the story parent view, ending in success or failure.
 */
enum State {
   Initial,
   InitialLoading,
   Success,
   Failure,
   Loading;
}
