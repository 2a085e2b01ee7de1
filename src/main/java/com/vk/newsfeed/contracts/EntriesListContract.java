/*
 * Declares only the two calls the list screen makes, when its view is created and when it is
 * destroyed.
 */
package com.vk.newsfeed.contracts;

/**
 * A list of feed entries and the presenter that loads them.
 */
public interface EntriesListContract {
    interface Presenter {
        void onCreate();

        void onDestroy();
    }
}
