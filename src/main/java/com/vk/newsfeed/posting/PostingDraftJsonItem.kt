/*
 * Saved draft items share one JSON start: a "type" field holding the implementing class's simple
 * name.
 */
package com.vk.newsfeed.posting

import org.json.JSONObject

/**
 * An item of a post draft that is saved as JSON; [createJson] starts the object with the item's type.
 */
interface PostingDraftJsonItem {
    fun toJson(): JSONObject

    companion object {
        fun createJson(item: PostingDraftJsonItem): JSONObject = JSONObject().put("type", item.javaClass.simpleName)
    }
}
