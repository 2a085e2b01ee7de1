/*
 * Turns a JSON action object into an Action, recognising only the open_url type.
 */
package com.vk.dto.common

import com.vk.dto.common.actions.ActionOpenUrl
import org.json.JSONObject

/**
 * What a tap on an item of a feed or a notification does.
 */
abstract class Action {
    /**
     * An open_url object without a url key makes getString throw JSONException instead of
     * returning null.
     */
    companion object {
        /** The action of {"type": "open_url", "url"}; null for no object or another type. */
        fun fromJson(json: JSONObject?): Action? =
            if (json != null && json.optString("type") == "open_url") ActionOpenUrl(json.getString("url")) else null
    }
}
