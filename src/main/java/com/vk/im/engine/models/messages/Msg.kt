/*
 * Parses a message's API JSON once, when the object is built. Attachments and forwarded messages
 * are read at that time, and each forwarded message is parsed as a full Msg in turn. Through
 * WithUserContent it tells whether text stands above the attaches and whether forwarded messages
 * stand below them. NestedMsg passes those calls on to the message it wraps.
 */
package com.vk.im.engine.models.messages

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachArticle
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.attaches.AttachPodcastEpisode
import com.vk.im.engine.models.content.MoneyRequest
import com.vk.im.engine.models.content.MoneyRequestChat
import com.vk.im.engine.models.content.MoneyRequestPersonal
import com.vk.im.engine.models.dialogs.Dialog
import org.json.JSONArray
import org.json.JSONObject

/** A message, from the API's message object; kept as that JSON. */
open class Msg(val json: JSONObject) : WithUserContent {
    /**
     * The only required key: getInt throws a JSONException when "id" is missing, while the other
     * fields fall back to 0, false or an empty string.
     */
    val id: Int = json.getInt("id")
    val peerId: Int = json.optInt("peer_id")
    val fromId: Int = json.optInt("from_id")
    val text: String = json.optString("text")
    /**
     * Scaled from seconds to ms, so 1700000000 becomes 1700000000000.
     */
    private val date: Long = json.optLong("date") * 1000
    /**
     * Each attachment goes through attach. Kinds it doesn't know come back null and mapNotNull
     * drops them, so this list can be shorter than the JSON array.
     */
    override val attachList: List<Attach> = json.optJSONArray("attachments")?.let { a -> (0 until a.length()).mapNotNull { attach(a.getJSONObject(it)) } }.orEmpty()
    /**
     * Any out value but 1, a missing one included, counts as incoming.
     */
    private val out = json.optInt("out") == 1
    /** The messages forwarded in this one. */
    val fwd: List<NestedMsg> = json.optJSONArray("fwd_messages")?.let { a -> (0 until a.length()).map { NestedMsg(Msg(a.getJSONObject(it))) } }.orEmpty()
    /** A service message's action ("type", "member_id", "message"), null for a user's message. */
    val action: JSONObject? = json.optJSONObject("action")

    /**
     * Renamed for the JVM so that the property's getter does not clash with the getDialogId
     * function below, which returns the same peer id.
     */
    @get:JvmName("dialogIdValue")
    val dialogId: Int
        get() = peerId

    fun getDialogId() = peerId

    fun getLocalId() = id

    fun getFrom() = fromId

    /** When it was sent, in ms. */
    fun getTime() = date

    fun isIncoming() = !out

    /** The text stands above the attaches. */
    override fun hasContentBefore() = text.isNotEmpty()

    /** Forwarded messages stand below the attaches. */
    override fun hasContentAfter() = fwd.isNotEmpty()

    private fun attach(a: JSONObject): Attach? {
        // The attach's body sits under a key equal to its type, e.g.
        // {"type":"doc","doc":{"url":u}} gives AttachDoc(u); with no such object the attach is
        // dropped.
        val o = a.optJSONObject(a.optString("type")) ?: return null
        return when (a.optString("type")) {
            "doc" -> AttachDoc(o.optString("url"))
            "audio_message" -> AttachAudioMsg(o.optString("link_mp3"))
            "podcast" -> AttachPodcastEpisode(o.optString("title"), o.optString("url"))
            "article" -> AttachArticle(o.optString("title"), o.optString("url"), o.optString("state") == "deleted")
            "money_request" -> AttachMoneyRequest(moneyRequest(o))
            else -> null
        }
    }

    /** A request to a chat (to a chat's peer id) or to a person. */
    private fun moneyRequest(o: JSONObject): MoneyRequest {
        // Reads a named amount object; a missing one gives a default Amount.
        fun amount(name: String) = o.optJSONObject(name)?.let { MoneyRequest.Amount(it.optLong("amount"), it.optString("text")) } ?: MoneyRequest.Amount()
        val toId = o.optInt("to_id")
        // Peer ids below Dialog.CHAT_PEER_OFFSET are persons, the rest are chats.
        if (toId < Dialog.CHAT_PEER_OFFSET) return MoneyRequestPersonal(o.optInt("id"), o.optInt("from_id"), toId, o.optBoolean("processed"), o.optString("init_url"), amount("amount"), 0)
        val ids = o.optJSONArray("user_ids") ?: JSONArray()
        val members = (0 until ids.length()).map { Member(ids.getInt(it)) }
        // total_count falls back to the number of listed ids, so user_ids [1,2,3] with no
        // total_count gives 3.
        return MoneyRequestChat(o.optInt("id"), o.optInt("from_id"), toId, o.optBoolean("processed"), o.optString("init_url"), amount("transferred_amount"),
            amount("amount"), o.optBoolean("hidden"), members, o.optInt("total_count", members.size), o.optBoolean("transfers_from_me"))
    }
}

/** A message forwarded inside another one. */
class NestedMsg(val msg: Msg) : WithUserContent by msg

/** The service message of a member who left or was removed from a chat. */
class MsgChatMemberKick(val member: Member)
