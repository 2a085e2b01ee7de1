/*
 * Reads a chat's title and member count from its preview JSON, giving "" and 0 when they are
 * missing.
 */
package com.vk.im.engine.models.dialogs

import org.json.JSONObject

/** What an invite link shows of its chat before joining (messages.getChatPreview). */
class ChatPreview(json: JSONObject) {
    val title: String = json.optString("title")
    val membersCount: Int = json.optInt("members_count")
}
