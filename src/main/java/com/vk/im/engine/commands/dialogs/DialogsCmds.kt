package com.vk.im.engine.commands.dialogs

import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.dialogs.DialogsHistory
import org.json.JSONObject

private fun api(method: String) = ApiRequest<JSONObject>(method)

private fun apiFilter(filter: DialogsFilter) = when (filter) {
    DialogsFilter.MAIN -> "all"
    DialogsFilter.UNREAD -> "unread"
    DialogsFilter.REQUESTS -> "message_request"
}

/** Profiles that a dialog shows: its peer unless a chat, and the author of its latest message. */
private fun profileIds(dialogs: Collection<Dialog>) = dialogs.flatMap { d -> listOfNotNull(d.id.takeIf { !d.isChat() }, d.latestMsg?.fromId) }.distinct()

/** Stores dialogs and tells the listeners. */
private fun ImEnvironment.putDialogs(tag: Any?, dialogs: List<Dialog>) {
    storage.putDialogs(dialogs)
    emitEvent(tag, OnDialogsUpdateEvent(tag, EntityIntMap<Dialog>().apply { dialogs.forEach { map.put(it.id, it) } }))
}

private fun ImEnvironment.cached(id: Int) = storage.getDialogs(listOf(id)).findCached(id) ?: throw IllegalStateException("Dialog $id is not in cache")

class DialogsGetArgs(val weight: Weight, val limit: Int, val filter: DialogsFilter, val source: Source)

/**
 * A page of the dialogs list older than the weight. From the network the page is fetched and stored first; the
 * answer is always read from the cache.
 */
class DialogsGetCmd(private val args: DialogsGetArgs, private val changerTag: Any? = null) : ImEngineCmd<DialogsHistory> {
    override fun execute(env: ImEnvironment): DialogsHistory {
        val moreKey = "dialogs_more_${args.filter}"
        if (args.source != Source.CACHE) {
            val offset = if (args.weight == Weight.MAX) 0 else env.storage.countDialogsFrom(args.weight)
            val r = api("messages.getConversations").param("offset", offset).param("count", args.limit)
                .param("filter", apiFilter(args.filter)).param("extended", 1).executeSync().getJSONObject("response")
            val items = r.getJSONArray("items")
            val profiles = ProfilesParser.parse(r)
            env.storage.putUsers(profiles.all())
            env.storage.putFlag(moreKey, offset + items.length() < r.optInt("count"))
            env.putDialogs(changerTag, (0 until items.length()).map { Dialog(items.getJSONObject(it)) })
        }
        val page = env.storage.getDialogsPage(args.weight, args.limit + 1, args.filter)
        return DialogsHistory(page.take(args.limit)).apply {
            hasHistoryBeforeCached = page.size > args.limit
            hasHistoryBefore = hasHistoryBeforeCached || env.storage.getFlag(moreKey)
            profiles.merge(env.storage.getUsers(profileIds(list)))
        }
    }
}

class DialogsGetByIdArgs(val dialogId: Int, val source: Source)

/** One dialog with its profiles; from the network it is fetched and stored first. */
class DialogsGetByIdExtCmd(private val args: DialogsGetByIdArgs) : ImEngineCmd<DialogsExt> {
    override fun execute(env: ImEnvironment): DialogsExt {
        if (args.source != Source.CACHE) {
            val r = api("messages.getConversationsById").param("peer_ids", args.dialogId).param("extended", 1).executeSync().getJSONObject("response")
            val items = r.getJSONArray("items")
            val profiles = ProfilesParser.parse(r)
            env.storage.putUsers(profiles.all())
            env.putDialogs(null, (0 until items.length()).map {
                val old = env.storage.getDialogs(listOf(args.dialogId)).findCached(args.dialogId)
                Dialog(JSONObject().put("conversation", items.getJSONObject(it)).putOpt("last_message", old?.json?.optJSONObject("last_message")))
            })
        }
        val dialogs = env.storage.getDialogs(listOf(args.dialogId))
        return DialogsExt(dialogs, env.storage.getUsers(profileIds(dialogs.findCached(args.dialogId)?.let { listOf(it) } ?: emptyList())))
    }
}

/** The number of dialogs under a filter: counted in the cache, or asked of the server; either way stored. */
class DialogsCountValueLoadCmd(private val source: Source, private val filter: DialogsFilter) : ImEngineCmd<EntityValue<Int>> {
    override fun execute(env: ImEnvironment): EntityValue<Int> {
        val count = if (source == Source.CACHE) env.storage.countDialogs(filter) else
            api("messages.getConversations").param("count", 0).param("filter", apiFilter(filter)).executeSync().getJSONObject("response").getInt("count")
        env.storage.putDialogsCount(filter, count)
        return EntityValue(count)
    }
}

/** The stored number of dialogs under a filter (empty when never counted), or the server's. */
class DialogsCountGetCmd(private val filter: DialogsFilter, private val source: Source, private val awaitNetwork: Boolean) : ImEngineCmd<EntityValue<Int>> {
    override fun execute(env: ImEnvironment): EntityValue<Int> =
        if (source == Source.CACHE) EntityValue(env.storage.getDialogsCount(filter)) else DialogsCountValueLoadCmd(Source.NETWORK, filter).execute(env)
}

/** Deletes a dialog's history on the server; with [leave], a chat is left first. */
class DialogClearViaNetworkCmd(private val dialogId: Int, private val leave: Boolean, private val changerTag: Any?) : ImEngineCmd<Dialog> {
    override fun execute(env: ImEnvironment): Dialog {
        var dialog = env.cached(dialogId)
        if (leave) {
            api("messages.removeChatUser").param("chat_id", dialogId - Dialog.CHAT_PEER_OFFSET).param("member_id", env.uid).executeSync()
            dialog = dialog.withChatState("left")
        }
        api("messages.deleteConversation").param("peer_id", dialogId).executeSync()
        return dialog.cleared().also { env.putDialogs(changerTag, listOf(it)) }
    }
}

/** Brings the user back into a chat they left. */
class DialogReturnViaNetworkCmd(private val dialogId: Int, private val changerTag: Any?) : ImEngineCmd<Dialog> {
    override fun execute(env: ImEnvironment): Dialog {
        api("messages.addChatUser").param("chat_id", dialogId - Dialog.CHAT_PEER_OFFSET).param("user_id", env.uid).executeSync()
        return env.cached(dialogId).withChatState("in").also { env.putDialogs(changerTag, listOf(it)) }
    }
}

/** Turns a dialog's notifications on or off (until a time, -1 for ever). */
class DialogsNotificationChangeViaBgCmd(private val dialogId: Int, private val enabled: Boolean, private val until: Long, private val useSound: Boolean) : ImEngineCmd<Unit> {
    override fun execute(env: ImEnvironment) {
        api("account.setSilenceMode").param("peer_id", dialogId).param("time", if (enabled) 0 else until).param("sound", useSound).executeSync()
        val json = JSONObject(env.cached(dialogId).json.toString())
        json.getJSONObject("conversation").put("push_settings", JSONObject().put("disabled_forever", !enabled).put("no_sound", !useSound))
        env.putDialogs(null, listOf(Dialog(json)))
    }

    class NotificationChangeBuilder {
        private var dialogId = 0
        private var enabled = true
        private var until = -1L
        private var useSound = true

        fun dialogId(id: Int) = apply { dialogId = id }

        fun enabled(enabled: Boolean, until: Long) = apply { this.enabled = enabled; this.until = until }

        fun useSound(useSound: Boolean) = apply { this.useSound = useSound }

        fun build() = DialogsNotificationChangeViaBgCmd(dialogId, enabled, until, useSound)
    }
}

/** Allows or denies a community's messages in its dialog. */
class DialogsMsgReceiveEnabledChangeViaBgCmd(private val dialog: Dialog, private val enabled: Boolean) : ImEngineCmd<Unit> {
    override fun execute(env: ImEnvironment) {
        api(if (enabled) "messages.allowMessagesFromGroup" else "messages.denyMessagesFromGroup").param("group_id", -dialog.id).executeSync()
    }

    class MsgReceiveChangeBuilder {
        private var dialog: Dialog? = null
        private var enabled = true

        fun dialog(dialog: Dialog) = apply { this.dialog = dialog }

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = DialogsMsgReceiveEnabledChangeViaBgCmd(dialog!!, enabled)
    }
}
