/*
 * Joins a counter object to an owner already parsed into profiles, found by the object's owner_id.
 */
package com.vk.dto.newsfeed

import android.util.SparseArray
import org.json.JSONObject

/**
 * An owner the user follows with the number of its posts not seen yet; hasMore when there are more than count.
 */
class SubscriptionCounter(val owner: Owner, val subtitle: String, var count: Int, var hasMore: Boolean) {
    companion object {
        /** Null when the owner is missing from profiles. */
        fun parse(json: JSONObject, profiles: SparseArray<Owner>): SubscriptionCounter? {
            // A missing owner_id looks up key 0. A missing count gives 0, and a missing has_more
            // gives false.
            val owner = profiles.get(json.optInt("owner_id")) ?: return null
            return SubscriptionCounter(owner, json.optString("subtitle"), json.optInt("count"), json.optBoolean("has_more"))
        }
    }
}
