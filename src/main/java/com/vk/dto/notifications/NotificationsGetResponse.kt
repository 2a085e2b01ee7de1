/*
 * Parses one page of notifications into typed rows. Each item becomes a friend-requests row or an
 * ordinary notification by its type string, and both share the time of their base class. The
 * mapObjects helper turns a possibly missing JSON array into a list and is reused for buttons and
 * attachments.
 */
package com.vk.dto.notifications

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.attachments.AttachmentUtils
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.Owner
import org.json.JSONArray
import org.json.JSONObject

/**
 * A page of notifications.get: the rows and the total count.
 */
class NotificationsGetResponse(json: JSONObject) {
    val count = json.optInt("count")
    val items: List<NotificationsResponseItem> = json.optJSONArray("items").mapObjects {
        // Only the exact type "friend_requests" picks FriendRequestsItem; any other or missing
        // type becomes a NotificationItem.
        if (it.optString("type") == "friend_requests") FriendRequestsItem(it) else NotificationItem(it)
    }

    /** A row of the notifications list. */
    abstract class NotificationsResponseItem(json: JSONObject) {
        private val time = json.optInt("time")

        fun getTime() = time
    }
}

/**
 * A null array gives an empty list, so callers need not check optJSONArray. An entry that is not
 * an object makes getJSONObject throw, which fails the whole parse.
 */
internal fun <T> JSONArray?.mapObjects(transform: (JSONObject) -> T): List<T> =
        (0 until (this?.length() ?: 0)).map { transform(this!!.getJSONObject(it)) }

/** What a tap or a button does: open an address ("open_url"), call an API method ("api_method", the method and its parameters in data) or hide a category. */
class NotificationAction(json: JSONObject) {
    private val type = json.optString("type")
    /**
     * Null rather than empty when the action has no url; data is likewise null when absent.
     */
    private val url: String? = json.optString("url", null)
    private val data: JSONObject? = json.optJSONObject("data")

    fun getType() = type

    fun getUrl() = url

    fun getData() = data
}

class NotificationButton(json: JSONObject) {
    private val title = json.optString("title")
    /**
     * Null when the button has no action object.
     */
    private val action = json.optJSONObject("action")?.let(::NotificationAction)

    fun getTitle() = title

    fun getAction() = action
}

/**
 * One notification: its author, texts, attachments, the action of a tap, its buttons and those of its actions dialog.
 */
class NotificationItem(json: JSONObject) : NotificationsGetResponse.NotificationsResponseItem(json) {
    private val id = json.optString("id")
    val header: String = json.optString("header")
    val text: String = json.optString("text")
    /**
     * Built only when an entity object exists; a missing photo becomes an empty string inside
     * Owner.
     */
    private val entity = json.optJSONObject("entity")?.let { Owner(it.optInt("id"), it.optString("name"), it.optString("photo", null)) }
    private val action = json.optJSONObject("action")?.let(::NotificationAction)
    private val buttons: List<NotificationButton> = json.optJSONArray("buttons").mapObjects(::NotificationButton)
    private val categoryButton = json.optJSONObject("category_button")?.let(::NotificationButton)
    private val actionButtons: List<NotificationButton> = json.optJSONArray("action_buttons").mapObjects(::NotificationButton)
    /**
     * Rows the attachment parser returns null for are dropped, so this list holds no nulls.
     */
    private val attachments: List<Attachment> = json.optJSONArray("attachments").mapObjects { AttachmentUtils.parse(it, null) }.filterNotNull()
    /**
     * Never read from JSON; it starts null and changes only through setIconTextState.
     */
    private var iconTextState: IconTextState? = null

    /** The state that replaces the buttons once their action is done: an icon and a text. */
    class IconTextState(val iconResId: Int, val textResId: Int)

    fun getEntity() = entity

    fun getAction() = action

    fun getButtons() = buttons

    fun getCategoryButton() = categoryButton

    fun getActionButtons() = actionButtons

    fun getAttachments() = attachments

    fun getIconTextState() = iconTextState

    fun setIconTextState(state: IconTextState?) {
        iconTextState = state
    }

    /**
     * Compares ids only, so two instances with the same id match even when their texts or buttons
     * differ.
     */
    fun matches(other: NotificationItem) = id == other.id
}

/**
 * The friend requests row: the latest requester, the number of requests and their time.
 */
class FriendRequestsItem(json: JSONObject) : NotificationsGetResponse.NotificationsResponseItem(json) {
    /**
     * Null when the row has no profile object.
     */
    private val profile = json.optJSONObject("profile")?.let(::UserProfile)
    private val count = json.optInt("count")
    private val timeHidden = json.optBoolean("hide_time")

    fun getProfile() = profile

    fun getCount() = count

    fun isTimeHidden() = timeHidden
}
