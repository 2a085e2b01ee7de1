/*
 * Builds a users.search call with paging and fixed photo fields, whose results are parsed into
 * SearchProfile items by SearchProfile.PARSER.
 */
package com.vk.api.users;

import com.vk.api.users.UsersSearch.SearchProfile;
import com.dalsaza.lite.api.ListAPIRequest;

public class SearchRequest extends ListAPIRequest<SearchProfile> {

    public SearchRequest(String query, int offset, int count) {
        super("users.search", SearchProfile.PARSER);
        // Double quotes in the query are escaped before sending
        param("q", query.replace("\"", "\\\""));
        param("offset", offset);
        param("count", count);
        param("fields", "photo_50,photo_100,photo_200");
    }
}
