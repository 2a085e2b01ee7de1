/*
 * Entries-list presenter contract that also feeds pages of news-entry search results to a
 * PaginationHelper and can show the search query.
 */
package com.vk.newsfeed.contracts;

import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.lists.PaginationHelper;
import com.dalsaza.lite.api.newsfeed.NewsfeedSearch;

public interface NewsSearchView extends PaginationHelper.PagedDataProvider<NewsfeedSearch.List<NewsEntry>>, EntriesListContract.Presenter
{
    void showSearchQuery(final String query);
}
