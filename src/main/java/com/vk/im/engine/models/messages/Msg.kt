package com.vk.im.engine.models.messages

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachDoc
import org.json.JSONObject

/** A message, from the API's message object. */
open class Msg(json: JSONObject) : WithUserContent {
    val id: Int = json.getInt("id")
    val peerId: Int = json.optInt("peer_id")
    val fromId: Int = json.optInt("from_id")
    val text: String = json.optString("text")
    val time: Long = json.optLong("date") * 1000
    override val attaches: List<Attach> = json.optJSONArray("attachments")?.let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.filter { it.optString("type") == "doc" }.map { AttachDoc(it.getJSONObject("doc").optString("url")) }
    }.orEmpty()
    private val out = json.optInt("out") == 1
    private val fwdCount = json.optJSONArray("fwd_messages")?.length() ?: 0

    fun isIncoming() = !out

    /** The text stands above the attaches. */
    override fun hasContentBefore() = text.isNotEmpty()

    /** Forwarded messages stand below the attaches. */
    override fun hasContentAfter() = fwdCount > 0
}

/** A message forwarded inside another one. */
class NestedMsg(val msg: Msg) : WithUserContent by msg

/** The service message of a member who left or was removed from a chat. */
class MsgChatMemberKick(val member: Member)
