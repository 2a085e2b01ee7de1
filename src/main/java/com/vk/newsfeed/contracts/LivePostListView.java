/*
 * Entries-list presenter contract that can also be told whether it is refreshing.
 */
package com.vk.newsfeed.contracts;

public interface LivePostListView extends EntriesListContract.Presenter
{
    void setRefreshing(final boolean refreshing);
}
