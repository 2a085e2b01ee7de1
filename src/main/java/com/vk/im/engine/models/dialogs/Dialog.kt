/*
 * Wraps one conversation item of the API as JSON and reads its fields from it. withNotifications,
 * cleared and withChatState build a new Dialog from a string copy of that JSON, so the original
 * never changes. ChatSettings and ConversationBar parse nested objects, and DialogExt carries a
 * dialog with its profiles through a Parcel. DialogsFilter decides which dialogs a list shows.
 * DialogsHistory holds a page of the list sorted by weight (the latest message id), with a map of
 * latest messages kept in step.
 */
package com.vk.im.engine.models.dialogs

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONObject

/** A dialog, from an item of messages.getConversations ({conversation, last_message}); kept as that JSON. */
class Dialog(val json: JSONObject) {
    /**
     * A missing "conversation" object or peer id throws at construction, so every Dialog has both.
     */
    private val conversation = json.getJSONObject("conversation")
    val id: Int = conversation.getJSONObject("peer").getInt("id")
    val unreadCount: Int = conversation.optInt("unread_count")
    val chatSettings: ChatSettings? = conversation.optJSONObject("chat_settings")?.let { ChatSettings(it) }
    /**
     * Sound is on unless push_settings says no_sound is true; no push_settings at all means on.
     */
    @JvmField
    val notificationsIsUseSound: Boolean = conversation.optJSONObject("push_settings")?.optBoolean("no_sound") != true
    val conversationBar: ConversationBar? = conversation.optJSONObject("conversation_bar")?.let { ConversationBar(it) }
    val latestMsg: Msg? = json.optJSONObject("last_message")?.let { Msg(it) }
    val msgRequestStatus: MsgRequestStatus = when (conversation.optString("message_request")) {
        "pending" -> MsgRequestStatus.PENDING
        "rejected" -> MsgRequestStatus.REJECTED
        else -> MsgRequestStatus.ACCEPTED
    }
    /**
     * A dialog without history weighs 0 and sorts last.
     */
    val weight get() = Weight(latestMsg?.id?.toLong() ?: 0)

    /**
     * Peer ids at or above CHAT_PEER_OFFSET are chats.
     */
    fun isChat() = id >= CHAT_PEER_OFFSET

    fun isGroupChat() = isChat()

    val isChannel get() = chatSettings?.isChannel == true

    /** Off for ever, or until a time (seconds) later than [now] (ms). */
    fun isNotificationsEnabled(now: Long): Boolean {
        val push = conversation.optJSONObject("push_settings") ?: return true
        // disabled_until is in seconds and now in ms, so disabled_until 1000 needs now of at least
        // 1,000,000 to be enabled. A value of 0, or none, means enabled unless disabled_forever is
        // set.
        return !push.optBoolean("disabled_forever") && push.optLong("disabled_until") * 1000 <= now
    }

    /** A copy with notifications on, or off for [until] seconds from now (-1: for ever). */
    fun withNotifications(enabled: Boolean, until: Long, useSound: Boolean = notificationsIsUseSound) = Dialog(JSONObject(json.toString()).apply {
        // Enabled clears both fields; disabled with until -1 sets forever; disabled with until
        // 3600 sets the current time in seconds plus 3600, with forever false.
        getJSONObject("conversation").put("push_settings", JSONObject().put("disabled_forever", !enabled && until < 0)
            .put("disabled_until", if (enabled || until < 0) 0 else System.currentTimeMillis() / 1000 + until).put("no_sound", !useSound))
    })

    /** A chat's members as the engine last fetched them ("members"); null before. */
    fun members(me: Member): DialogMembersList? = json.optJSONArray("members")?.let { a ->
        DialogMembersList((0 until a.length()).map { a.getJSONObject(it) }.map { DialogMember(Member(it.getInt("id")), it.optLong("index"), it.optBoolean("can_kick")) }, me)
    }

    /** A copy without its history. */
    fun cleared() = Dialog(JSONObject(json.toString()).apply {
        // Removing last_message makes latestMsg null. The copy then weighs 0, counts 0 in
        // DialogStorageModel and matches no DialogsFilter.
        remove("last_message")
        getJSONObject("conversation").put("unread_count", 0)
    })

    /** A copy of a chat with the user's state in it ("in", "left" or "kicked"). */
    fun withChatState(state: String) = Dialog(JSONObject(json.toString()).apply {
        // Throws JSONException when the conversation has no chat_settings, so it applies only to
        // chats.
        getJSONObject("conversation").getJSONObject("chat_settings").put("state", state)
    })

    companion object {
        const val CHAT_PEER_OFFSET = 2000000000
    }
}

class ChatSettings(json: JSONObject) {
    val title: String = json.optString("title")
    /**
     * A chat with no state reads as "in".
     */
    val state: String = json.optString("state", "in")
    val membersCount: Int = json.optInt("members_count")
    val isChannel: Boolean = json.optBoolean("is_group_channel")
    /**
     * Null without a photo object; a photo object lacking photo_100 gives "".
     */
    val photo: String? = json.optJSONObject("photo")?.optString("photo_100")

    fun isKicked() = state == "kicked"

    fun isLeft() = state == "left"
}

/** A dialog with the profiles it shows; passed to screens as their "dialog_ext" argument. */
class DialogExt(val dialog: Dialog, val profiles: ProfilesSimpleInfo) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The dialog's JSON goes first and the profiles' JSON list second; createFromParcel reads
        // them in the same order.
        dest.writeString(dialog.json.toString())
        dest.writeStringList(profiles.all().map { it.json.toString() })
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DialogExt> {
        /**
         * Profiles pass through ProfilesInfo to rebuild the id-keyed array, so for duplicate ids
         * the last one wins.
         */
        override fun createFromParcel(source: Parcel) = DialogExt(Dialog(JSONObject(source.readString()!!)),
            ProfilesInfo(source.createStringArrayList()!!.map { User(JSONObject(it)) }).toSimpleInfo())

        override fun newArray(size: Int) = arrayOfNulls<DialogExt>(size)
    }
}

/** Dialogs by id with their profiles. */
class DialogsExt(private val dialogs: EntityIntMap<Dialog>, private val profiles: ProfilesInfo) {
    fun dialogs() = dialogs

    fun profiles() = profiles
}

enum class DialogsFilter {
    MAIN, UNREAD, REQUESTS;

    /** A dialog without history is listed under no filter. */
    fun matches(dialog: Dialog) = dialog.latestMsg != null && when (this) {
        // Rejected dialogs stay in MAIN; only pending ones move to REQUESTS.
        MAIN -> dialog.msgRequestStatus != MsgRequestStatus.PENDING
        // UNREAD ignores request status, so a pending dialog with unread messages is listed here
        // too.
        UNREAD -> dialog.unreadCount > 0
        REQUESTS -> dialog.msgRequestStatus == MsgRequestStatus.PENDING
    }
}

/**
 * A page of the dialogs list, newest first, with the profiles it needs. [hasHistoryBefore]: older dialogs exist;
 * [hasHistoryBeforeCached]: older ones are in the cache.
 */
class DialogsHistory(list: List<Dialog> = emptyList()) {
    /**
     * The given list is copied, so later merges and filters don't touch the caller's list.
     */
    val list = ArrayList(list)
    @JvmField
    var hasHistoryBefore = false
    @JvmField
    var hasHistoryBeforeCached = false
    val profiles = ProfilesInfo()
    /** Latest message of each dialog, by dialog id. */
    @JvmField
    val latestMsg = SparseArray<Msg>()

    init {
        // Dialogs without history get no entry.
        list.forEach { d -> d.latestMsg?.let { latestMsg.put(d.id, it) } }
    }

    fun isEmpty() = list.isEmpty()

    fun ids() = IntCollection(list.map { it.id })

    /** The ids of [ids] that are in this list. */
    fun intersect(ids: IntCollection) = IntCollection(ids.toList().filter { id -> list.any { it.id == id } })

    fun applyFilter(filter: DialogsFilter) {
        // Drops, in place, every dialog the filter rejects, including all dialogs without history.
        list.removeAll { !filter.matches(it) }
    }

    /** Replaces the dialogs of [dialogs] that are in the list, or adds them, newest first. */
    fun merge(dialogs: Collection<Dialog>) {
        // An existing copy with the same id is removed before adding, so each id appears once.
        dialogs.forEach { d ->
            list.removeAll { it.id == d.id }
            list.add(d)
            // A dialog that lost its history also loses its latestMsg entry.
            d.latestMsg?.let { latestMsg.put(d.id, it) } ?: latestMsg.remove(d.id)
        }
        // Sorting by weight puts the newest first: a dialog whose latest message id is 500, merged
        // into weights 600 and 400, lands between them. The sort is stable, so equal weights keep
        // their insertion order.
        list.sortByDescending { it.weight }
    }

    /**
     * The last dialog is the lightest. An empty list gives Weight.MAX, which, passed as
     * getDialogsPage's before, starts from the newest dialogs.
     */
    fun oldestWeight(): Weight = list.lastOrNull()?.weight ?: Weight.MAX
}
