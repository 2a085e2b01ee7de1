/*
 * Three notification requests built on ApiRequest. The first fetches a page of notifications
 * parsed into NotificationsGetResponse. The second fetches a page of ignored sources, parsed as
 * user profiles by ListAPIRequest. The third removes one source from the ignored list.
 */
package com.vk.api.notifications

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest
import com.vk.api.base.ApiRequest
import com.vk.dto.notifications.NotificationsGetResponse
import org.json.JSONObject

/** A page of the notifications. */
class NotificationsGet(offset: Int, count: Int) : ApiRequest<NotificationsGetResponse>("notifications.get") {
    init {
        param("offset", offset)
        param("count", count)
    }

    /**
     * Throws when the answer has no response object.
     */
    override fun parse(json: JSONObject) = NotificationsGetResponse(json.getJSONObject("response"))
}

/** A page of the users whose notifications are ignored. */
class NotificationsGetIgnoredSources(offset: Int, count: Int) : ListAPIRequest<UserProfile>("notifications.getIgnoredSources", UserProfile.PARSER) {
    init {
        param("offset", offset)
        param("count", count)
    }
}

/** Whether the source's notifications are shown again. */
class NotificationsRemoveFromIgnored(sourceId: Int) : ApiRequest<Boolean>("notifications.removeFromIgnored") {
    init {
        param("source_id", sourceId)
    }

    /**
     * optInt gives 0 for a missing or non-numeric response, so anything but 1 reads as false.
     */
    override fun parse(json: JSONObject) = json.optInt("response") == 1
}
