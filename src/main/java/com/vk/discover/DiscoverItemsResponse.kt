/*
 * Parses one discover feed page from its JSON; a missing response object throws JSONException.
 */
package com.vk.discover

import android.util.SparseArray
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import org.json.JSONObject

/**
 * A page of the discover feed: its posts and the key of the next page.
 */
class DiscoverItemsResponse(val items: List<NewsEntry>, val nextFrom: String?) {
    companion object {
        fun parse(json: JSONObject): DiscoverItemsResponse {
            val response = json.getJSONObject("response")
            val items = response.optJSONArray("items")
            // A missing items array yields an empty list. Each post is parsed with its own new
            // SparseArray of owners, so no owner data is shared between posts.
            val posts = (0 until (items?.length() ?: 0)).map { Post.parse(items!!.getJSONObject(it), SparseArray<Owner>()) }
            return DiscoverItemsResponse(posts, response.optString("next_from", null))
        }
    }
}
