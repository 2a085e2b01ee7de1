/*
 * Returns a dialog's latest messages with the profiles they need. Unless the source is CACHE, it
 * first fetches messages and profiles and writes both to storage. It then always reads the page
 * and the profiles back from storage, so the answer has the same shape whichever source was asked.
 */
package com.vk.im.engine.commands.messages

import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.content.MoneyRequestChat
import com.vk.im.engine.models.messages.Msg
import org.json.JSONObject

/** A dialog's latest messages, oldest first, with the profiles they show. */
class MsgHistory(val list: List<Msg>, val profiles: ProfilesInfo)

/**
 * The latest [limit] messages of a dialog: from the cache, or fetched (messages.getHistory) and stored first, as the
 * dialogs are; the answer is always read from the cache.
 */
class MsgHistoryGetCmd(private val dialogId: Int, private val limit: Int, private val source: Source) : ImEngineCmd<MsgHistory> {
    override fun execute(env: ImEnvironment): MsgHistory {
        // ACTUAL and NETWORK both fetch; only CACHE skips the server.
        if (source != Source.CACHE) {
            val r = ApiRequest<JSONObject>("messages.getHistory").param("peer_id", dialogId).param("count", limit).param("extended", 1)
                .executeSync().getJSONObject("response")
            val items = r.getJSONArray("items")
            env.storage.putUsers(ProfilesParser.parse(r).all())
            env.storage.putMsgs((0 until items.length()).map { Msg(items.getJSONObject(it)) })
        }
        // Because the page is read back from storage, older cached messages fill it when the
        // server returned fewer than limit.
        val list = env.storage.getHistory(dialogId, limit)
        // Wanted ids are each sender, the member an action names, senders of forwarded messages
        // and members of chat money requests. A missing action or member_id gives 0, which the
        // filter drops along with duplicates.
        val ids = list.flatMap { m -> listOf(m.fromId, m.action?.optInt("member_id") ?: 0) + m.fwd.map { it.msg.fromId } +
            m.attachList.flatMap { a -> ((a as? AttachMoneyRequest)?.moneyRequest as? MoneyRequestChat)?.getMembers()?.map { it.id }.orEmpty() } }.filter { it != 0 }.distinct()
        // Only profiles present in storage come back; an id never stored is simply absent from the
        // result.
        return MsgHistory(list, env.storage.getUsers(ids))
    }
}
