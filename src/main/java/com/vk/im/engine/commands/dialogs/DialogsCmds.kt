/*
 * Engine commands for dialogs and chats. Reading commands fetch from the network unless the source
 * is CACHE, store the result, and then answer from storage. Changing commands make the server call
 * first. They then store an edited copy of the cached dialog through editChat and putDialogs,
 * which also emits a dialogs update event. Chat ids sent to the server are the dialog id minus
 * Dialog.CHAT_PEER_OFFSET, and commands that start from the cache fail for a dialog missing from
 * it.
 */
package com.vk.im.engine.commands.dialogs

import com.dalsaza.lite.upload.Upload
import com.dalsaza.lite.upload.UploadTask
import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.ChatPreview
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.upload.base.UploadJob
import com.vk.upload.base.UploadUtils
import io.reactivex.subjects.SingleSubject
import org.json.JSONArray
import org.json.JSONObject

/**
 * A request typed to JSONObject; callers take the "response" object out of the result themselves.
 */
private fun api(method: String) = ApiRequest<JSONObject>(method)

/**
 * The server name for each filter; the when has no else branch, so a new DialogsFilter value will
 * not compile until it is added here.
 */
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
    // The event carries the same dialogs keyed by id; a later dialog with the same id replaces the
    // earlier one in the map.
    emitEvent(tag, OnDialogsUpdateEvent(tag, EntityIntMap<Dialog>().apply { dialogs.forEach { map.put(it.id, it) } }))
}

/**
 * Throws IllegalStateException when the id is not in the cache.
 */
private fun ImEnvironment.cached(id: Int) = storage.getDialogs(listOf(id)).findCached(id) ?: throw IllegalStateException("Dialog $id is not in cache")

class DialogsGetArgs(val weight: Weight, val limit: Int, val filter: DialogsFilter, val source: Source)

/**
 * A page of the dialogs list older than the weight. From the network the page is fetched and stored first; the
 * answer is always read from the cache.
 */
class DialogsGetCmd(private val args: DialogsGetArgs, private val changerTag: Any? = null) : ImEngineCmd<DialogsHistory> {
    override fun execute(env: ImEnvironment): DialogsHistory {
        // One flag per filter, named from the enum value, records whether the server has more
        // dialogs than were fetched.
        val moreKey = "dialogs_more_${args.filter}"
        if (args.source != Source.CACHE) {
            // Weight.MAX means the top of the list, so the offset is 0; otherwise the offset is
            // what storage counts from that weight under the filter.
            val offset = if (args.weight == Weight.MAX) 0 else env.storage.countDialogsFrom(args.weight, args.filter)
            val r = api("messages.getConversations").param("offset", offset).param("count", args.limit)
                .param("filter", apiFilter(args.filter)).param("extended", 1).executeSync().getJSONObject("response")
            val items = r.getJSONArray("items")
            val profiles = ProfilesParser.parse(r)
            // Profiles are stored before the dialogs, so they are already in storage when
            // putDialogs sends its event.
            env.storage.putUsers(profiles.all())
            // Example: offset 20, 20 items and a server count of 45 give 40 < 45, so more dialogs
            // remain.
            env.storage.putFlag(moreKey, offset + items.length() < r.optInt("count"))
            env.putDialogs(changerTag, (0 until items.length()).map { Dialog(items.getJSONObject(it)) })
        }
        // Reads one more than the limit: with a limit of 20, getting 21 rows means an older cached
        // dialog exists, and only 20 are returned.
        val page = env.storage.getDialogsPage(args.weight, args.limit + 1, args.filter)
        return DialogsHistory(page.take(args.limit)).apply {
            hasHistoryBeforeCached = page.size > args.limit
            // When no more dialogs are cached, the stored server flag decides whether the list can
            // still be paged.
            hasHistoryBefore = hasHistoryBeforeCached || env.storage.getFlag(moreKey)
            // Profiles are looked up only for the returned page, not for the extra row.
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
                // Each item is wrapped as "conversation" and keeps the cached dialog's
                // last_message; when nothing is cached, putOpt adds nothing and the dialog has no
                // last_message.
                val old = env.storage.getDialogs(listOf(args.dialogId)).findCached(args.dialogId)
                Dialog(JSONObject().put("conversation", items.getJSONObject(it)).putOpt("last_message", old?.json?.optJSONObject("last_message")))
            })
        }
        val dialogs = env.storage.getDialogs(listOf(args.dialogId))
        // Profiles come only from storage; a dialog still missing from the cache gives an empty
        // profile list, not an error.
        return DialogsExt(dialogs, env.storage.getUsers(profileIds(dialogs.findCached(args.dialogId)?.let { listOf(it) } ?: emptyList())))
    }
}

/** The number of dialogs under a filter: counted in the cache, or asked of the server; either way stored. */
class DialogsCountValueLoadCmd(private val source: Source, private val filter: DialogsFilter) : ImEngineCmd<EntityValue<Int>> {
    override fun execute(env: ImEnvironment): EntityValue<Int> {
        // A count of 0 asks the server only for the total, with no items.
        val count = if (source == Source.CACHE) env.storage.countDialogs(filter) else
            api("messages.getConversations").param("count", 0).param("filter", apiFilter(filter)).executeSync().getJSONObject("response").getInt("count")
        // Stored whichever source it came from, so DialogsCountGetCmd can later read it from the
        // cache.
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
        // Read first, so a dialog missing from the cache fails before any server call.
        var dialog = env.cached(dialogId)
        if (leave) {
            // Leaving happens before deletion; if the deletion then fails, the server has left the
            // chat but the cache is unchanged.
            api("messages.removeChatUser").param("chat_id", dialogId - Dialog.CHAT_PEER_OFFSET).param("member_id", env.uid).executeSync()
            dialog = dialog.withChatState("left")
        }
        api("messages.deleteConversation").param("peer_id", dialogId).executeSync()
        return dialog.cleared().also { env.putDialogs(changerTag, listOf(it)) }
    }
}

/** Brings the user back into a chat they left: among its members again, and counted. */
class DialogReturnViaNetworkCmd(private val dialogId: Int, private val changerTag: Any?) : ImEngineCmd<Dialog> {
    override fun execute(env: ImEnvironment): Dialog {
        api("messages.addChatUser").param("chat_id", dialogId - Dialog.CHAT_PEER_OFFSET).param("user_id", env.uid).executeSync()
        ProfilesGetCmd(ProfilesInfoGetArgs(listOf(Member(env.uid)), Source.NETWORK, true, null)).execute(env)
        // members_count goes up by one even when the user's id is already in members. The id is
        // added only when absent, at the next index and with can_kick false.
        return env.editChat(dialogId, changerTag) { settings ->
            settings.put("state", "in").put("members_count", settings.optInt("members_count") + 1)
            val list = optJSONArray("members") ?: JSONArray()
            if ((0 until list.length()).none { list.getJSONObject(it).getInt("id") == env.uid }) {
                put("members", list.put(JSONObject().put("id", env.uid).put("index", list.length()).put("can_kick", false)))
            }
        }
    }
}

/** Turns a dialog's notifications on or off (for [until] seconds, -1 for ever). */
class DialogsNotificationChangeViaBgCmd(private val dialogId: Int, private val enabled: Boolean, private val until: Long, private val useSound: Boolean) : ImEngineCmd<Unit> {
    override fun execute(env: ImEnvironment) {
        // Enabling always sends time 0 and ignores until.
        api("account.setSilenceMode").param("peer_id", dialogId).param("time", if (enabled) 0 else until).param("sound", useSound).executeSync()
        // The cache is edited only after the server accepts; a dialog missing from the cache then
        // throws after the server call has been made.
        env.putDialogs(null, listOf(env.cached(dialogId).withNotifications(enabled, until, useSound)))
    }

    class NotificationChangeBuilder {
        /**
         * Defaults: dialog 0, notifications on, until -1 and sound on.
         */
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
        // The community id is the dialog id negated, so dialog -12 gives group 12; the cache is
        // not edited.
        api(if (enabled) "messages.allowMessagesFromGroup" else "messages.denyMessagesFromGroup").param("group_id", -dialog.id).executeSync()
    }

    class MsgReceiveChangeBuilder {
        private var dialog: Dialog? = null
        private var enabled = true

        fun dialog(dialog: Dialog) = apply { this.dialog = dialog }

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        /**
         * Throws NullPointerException when dialog was never set.
         */
        fun build() = DialogsMsgReceiveEnabledChangeViaBgCmd(dialog!!, enabled)
    }
}

/**
 * The inverse of ChatJoinByLinkCmd, which adds Dialog.CHAT_PEER_OFFSET back.
 */
private fun chatId(dialogId: Int) = dialogId - Dialog.CHAT_PEER_OFFSET

/** Stores a copy of the cached chat with [change] made to its JSON ([settings]: its chat_settings). */
private fun ImEnvironment.editChat(dialogId: Int, tag: Any? = null, change: JSONObject.(settings: JSONObject) -> Unit): Dialog {
    // Copies the cached JSON by turning it into text and parsing it again, so the edit never
    // changes the cached Dialog's own JSON.
    val json = JSONObject(cached(dialogId).json.toString())
    // The receiver is the whole dialog JSON; throws JSONException when "conversation" or
    // "chat_settings" is missing.
    json.change(json.getJSONObject("conversation").getJSONObject("chat_settings"))
    return Dialog(json).also { putDialogs(tag, listOf(it)) }
}

/**
 * A chat with its members' profiles: from the cache, or fetched (messages.getChat: title, photo, members and their
 * profiles) and stored with the dialog.
 */
class ChatGetMembersCmd(private val dialogId: Int, private val source: Source) : ImEngineCmd<DialogExt> {
    override fun execute(env: ImEnvironment): DialogExt {
        // The cache path fails when the dialog is not cached; the network path fetches and stores
        // the dialog first.
        val dialog = if (source == Source.CACHE) env.cached(dialogId) else fetch(env)
        // A null member list gives no ids, so the profile lookup runs with an empty list.
        val ids = dialog.members(Member(env.uid))?.map { it.id } ?: emptyList()
        return DialogExt(dialog, env.storage.getUsers(ids).toSimpleInfo())
    }

    private fun fetch(env: ImEnvironment): Dialog {
        val r = api("messages.getChat").param("chat_id", chatId(dialogId)).param("fields", "photo_100,online").executeSync().getJSONObject("response")
        val users = r.getJSONArray("users")
        env.storage.putUsers(ProfilesParser.parseUsers(users).all())
        val admin = r.optInt("admin_id")
        val members = JSONArray()
        for (i in 0 until users.length()) {
            val id = users.getJSONObject(i).getInt("id")
            // Example: if the user is 8, they can never kick themselves. They can kick anyone when
            // admin_id is 8, and otherwise only members whose invited_by is 8.
            val canKick = id != env.uid && (admin == env.uid || users.getJSONObject(i).optInt("invited_by") == env.uid)
            members.put(JSONObject().put("id", id).put("index", i).put("can_kick", canKick))
        }
        return env.editChat(dialogId) { settings ->
            put("members", members)
            // members_count becomes the number of users returned; an empty photo_100 becomes null,
            // and put with null removes the photo key.
            settings.put("title", r.getString("title")).put("members_count", users.length())
                .put("photo", r.optString("photo_100").takeIf { it.isNotEmpty() }?.let { JSONObject().put("photo_100", it) })
        }
    }
}

/** Removes a member from a chat (messages.removeChatUser); removing the user leaves the chat. */
class ChatRemoveMemberCmd(private val dialogId: Int, private val memberId: Int) : ImEngineCmd<Dialog> {
    override fun execute(env: ImEnvironment): Dialog {
        api("messages.removeChatUser").param("chat_id", chatId(dialogId)).param("member_id", memberId).executeSync()
        // Drops every entry with memberId when the cached dialog has members; members_count goes
        // down by one either way.
        return env.editChat(dialogId) { settings ->
            optJSONArray("members")?.let { a -> put("members", JSONArray((0 until a.length()).map { a.getJSONObject(it) }.filter { it.getInt("id") != memberId })) }
            settings.put("members_count", settings.optInt("members_count") - 1)
            // Removing yourself marks the chat "left", the same state DialogClearViaNetworkCmd
            // writes.
            if (memberId == env.uid) settings.put("state", "left")
        }
    }
}

/** Adds users to a chat (messages.addChatUser, one by one) and stores their profiles. */
class ChatInviteCmd(private val dialogId: Int, private val members: List<Member>) : ImEngineCmd<Dialog> {
    override fun execute(env: ImEnvironment): Dialog {
        // Sends one request per member in list order. If one fails, the command throws: earlier
        // members stay added on the server and the cache is not edited.
        members.forEach { api("messages.addChatUser").param("chat_id", chatId(dialogId)).param("user_id", it.id).executeSync() }
        ProfilesGetCmd(ProfilesInfoGetArgs(members, Source.NETWORK, true, null)).execute(env)
        return env.editChat(dialogId) { settings ->
            val list = optJSONArray("members") ?: JSONArray()
            // Each index is the list length at that moment, so new members continue the numbering;
            // they get can_kick true, as ChatGetMembersCmd gives to members the user invited.
            members.forEach { list.put(JSONObject().put("id", it.id).put("index", list.length()).put("can_kick", true)) }
            put("members", list)
            // members_count grows by the number of members asked for, whether or not some were
            // already in the chat.
            settings.put("members_count", settings.optInt("members_count") + members.size)
        }
    }
}

/** Renames a chat (messages.editChat). */
class ChatChangeTitleCmd(private val dialogId: Int, private val title: String) : ImEngineCmd<Dialog> {
    override fun execute(env: ImEnvironment): Dialog {
        api("messages.editChat").param("chat_id", chatId(dialogId)).param("title", title).executeSync()
        return env.editChat(dialogId) { it.put("title", title) }
    }
}

/**
 * Uploads a chat's photo through the app's upload queue (photos.getChatUploadServer, then messages.setChatPhoto) and
 * waits for it, or removes the photo with no [file].
 */
class ChatChangeAvatarCmd(private val dialogId: Int, private val file: String?) : ImEngineCmd<Dialog> {
    override fun execute(env: ImEnvironment): Dialog {
        if (file == null) {
            api("messages.deleteChatPhoto").param("chat_id", chatId(dialogId)).executeSync()
            // With no file, the only cache edit after the server call is removing the photo key
            // from chat_settings.
            return env.editChat(dialogId) { it.remove("photo") }
        }
        val job = object : UploadJob<JSONObject>(file, 0) {
            override fun createTask(): UploadTask<JSONObject> =
                object : UploadTask<JSONObject>(file, "photos.getChatUploadServer", "file", "messages.setChatPhoto") {
                    // Adds the chat id to the requests the task sends.
                    override fun params(request: ApiRequest<*>) {
                        request.param("chat_id", chatId(dialogId))
                    }
                }
        }
        val end = SingleSubject.create<UploadUtils>()
        // Progress events are skipped; the first other event completes the subject, and a
        // SingleSubject ignores any later ones.
        Upload.enqueue(job) { if (it !is UploadUtils.Progress) end.onSuccess(it) }
        // Blocks the thread running the command until the upload ends. A Failed event rethrows its
        // error; any other event must be a Done holding a JSONObject, or the cast throws.
        val saved = when (val event = end.blockingGet()) {
            is UploadUtils.Failed -> throw event.error
            else -> ((event as UploadUtils.Done).result as JSONObject).getJSONObject("response").getJSONObject("chat")
        }
        return env.editChat(dialogId) { it.put("photo", JSONObject().put("photo_100", saved.optString("photo_100"))) }
    }
}

/** The chat an invite link leads to. */
class ChatPreviewGetCmd(private val link: String) : ImEngineCmd<ChatPreview> {
    override fun execute(env: ImEnvironment) =
        ChatPreview(api("messages.getChatPreview").param("link", link).executeSync().getJSONObject("response").getJSONObject("preview"))
}

/** Joins the chat of an invite link (messages.joinChatByInviteLink); answers its dialog id. */
class ChatJoinByLinkCmd(private val link: String) : ImEngineCmd<Int> {
    /**
     * Turns the server's chat_id back into a dialog id by adding Dialog.CHAT_PEER_OFFSET; nothing
     * is stored.
     */
    override fun execute(env: ImEnvironment) =
        Dialog.CHAT_PEER_OFFSET + api("messages.joinChatByInviteLink").param("link", link).executeSync().getJSONObject("response").getInt("chat_id")
}
