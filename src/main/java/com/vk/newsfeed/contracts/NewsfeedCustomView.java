/*
 * Entries-list presenter contract that can also be asked to reload the custom feed.
 */
package com.vk.newsfeed.contracts;

public interface NewsfeedCustomView extends EntriesListContract.Presenter
{
    void refreshCustomFeed();
}
