package com.vk.im.engine.models.messages

import org.json.JSONObject

/** A message, from the API's message object. */
class Msg(json: JSONObject) {
    val id: Int = json.getInt("id")
    val peerId: Int = json.optInt("peer_id")
    val fromId: Int = json.optInt("from_id")
    val text: String = json.optString("text")
    val time: Long = json.optLong("date") * 1000
}
