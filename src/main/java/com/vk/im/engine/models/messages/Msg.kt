package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachDoc
import org.json.JSONObject

/** A message, from the API's message object. */
open class Msg(json: JSONObject) {
    val id: Int = json.getInt("id")
    val peerId: Int = json.optInt("peer_id")
    val fromId: Int = json.optInt("from_id")
    val text: String = json.optString("text")
    val time: Long = json.optLong("date") * 1000
    val attaches: List<Attach> = json.optJSONArray("attachments")?.let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.filter { it.optString("type") == "doc" }.map { AttachDoc(it.getJSONObject("doc").optString("url")) }
    }.orEmpty()
}
