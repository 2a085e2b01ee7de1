/*
 * Builds the chat settings list from one dialog, its members and their profiles. setData turns
 * them into a list of row kinds, which also serve as the view types, and each row's holder is
 * bound from the adapter's shared fields. Clicks and title edits go out through the optional
 * AdapterCallback. The owner may later push a custom title, a notifications state or an
 * orientation change, and only the affected row is redrawn. setData must come first, because every
 * row reads the dialog.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.ui.R
import com.vk.im.ui.views.avatars.AvatarView

/** What the rows of the chat settings report. */
interface AdapterCallback {
    fun onTitleChange(title: String)

    fun onAvatarClick()

    fun onNotificationsToggle(enabled: Boolean)

    fun onAttachesClick()

    fun onInviteClick()

    fun onMemberClick(member: DialogMember)

    fun onKickClick(member: DialogMember)

    fun onLeaveClick()

    fun onReturnClick()
}

/**
 * Plain holder for the invite row, and the base the other holders extend so that one adapter type
 * covers them all.
 */
open class VhBase(view: View) : RecyclerView.ViewHolder(view)

/**
 * The rows of the chat settings: title and photo, notifications, attachments; for a chat also its members count,
 * the invite row, the members, and leave (while in it) or return (once left).
 */
class Adapter(private val context: Context) : RecyclerView.Adapter<VhBase>() {
    private val inflater = LayoutInflater.from(context)
    private var callback: AdapterCallback? = null
    private var dialog: Dialog? = null
    private var members: List<DialogMember> = emptyList()
    private var profiles = ProfilesInfo()
    /**
     * A title set by the owner; while it is non-null it takes precedence over the chat's own title
     * in the header.
     */
    private var customTitle: String? = null
    /**
     * One row kind per position, rebuilt by setData; the same numbers are returned as view types.
     */
    private var items: List<Int> = emptyList()

    fun setCallback(callback: AdapterCallback?) {
        this.callback = callback
    }

    private var landscape = false

    /** In a tablet's landscape window the title stands under the photo, otherwise beside it. */
    fun setLandscape(landscape: Boolean) {
        // An unchanged value skips the redraw; before setData there is no header row to redraw.
        if (this.landscape == landscape) return
        this.landscape = landscape
        if (items.isNotEmpty()) notifyItemChanged(0)
    }

    fun setCustomTitle(title: String?) {
        customTitle = title
        notifyItemChanged(0)
    }

    /** Shows the switch as given until the next data: on, or off for [until] seconds. */
    fun setNotificationsEnabled(enabled: Boolean, until: Long) {
        // Before any setData there is no dialog and no row to update, so the call is dropped.
        dialog = dialog?.withNotifications(enabled, until) ?: return
        // Once a dialog is set, setData has built the list, so NOTIFICATIONS sits at index 1.
        notifyItemChanged(items.indexOf(NOTIFICATIONS))
    }

    fun setData(dialog: Dialog, members: DialogMembersList, profiles: ProfilesInfo) {
        this.dialog = dialog
        this.members = members.list
        this.profiles = profiles
        val settings = dialog.chatSettings
        // Example: a chat the user is in, with three members, gives HEADER, NOTIFICATIONS,
        // ATTACHES, MEMBERS_COUNT, INVITE, three MEMBER rows and LEAVE, nine rows in all. A chat
        // the user left drops INVITE and ends with RETURN. A kicked user gets no INVITE, no LEAVE
        // and no RETURN. A dialog without chat settings keeps only the first three rows.
        items = listOf(HEADER, NOTIFICATIONS, ATTACHES) + if (settings == null) emptyList() else
            listOf(MEMBERS_COUNT) + (if (settings.isLeft() || settings.isKicked()) emptyList() else listOf(INVITE)) +
                this.members.map { MEMBER } + listOfNotNull(LEAVE.takeIf { !settings.isLeft() && !settings.isKicked() }, RETURN.takeIf { settings.isLeft() })
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhBase = when (viewType) {
        HEADER -> VhHeader(inflater.inflate(R.layout.vkim_chat_settings_header, parent, false))
        NOTIFICATIONS -> VhNotifications.create(inflater, parent)
        ATTACHES -> VhAttaches.create(inflater, parent)
        MEMBERS_COUNT -> VhMembersCount.create(inflater, parent)
        INVITE -> VhBase(inflater.inflate(R.layout.vkim_chat_settings_invite, parent, false))
        MEMBER -> VhMembersItem.create(inflater, parent)
        LEAVE -> VhLeave.create(inflater, parent)
        else -> VhReturn.create(inflater, parent)
    }

    override fun onBindViewHolder(holder: VhBase, position: Int) {
        // Rows exist only after setData, which also sets the dialog, so binding never meets a null
        // one.
        val dialog = dialog!!
        when (holder) {
            is VhHeader -> holder.bind(dialog, customTitle)
            is VhNotifications -> holder.bind(dialog, callback)
            is VhAttaches -> holder.bindCallback(callback)
            is VhMembersCount -> holder.bind(dialog)
            is VhMembersItem -> holder.bind(members[position - items.indexOf(MEMBER)], profiles, callback)
            is VhLeave -> holder.bind(callback, dialog)
            is VhReturn -> holder.itemView.setOnClickListener { callback?.onReturnClick() }
            else -> holder.itemView.setOnClickListener { callback?.onInviteClick() }
        }
    }

    /** The chat's photo and its title, edited in place. */
    private inner class VhHeader(view: View) : VhBase(view), TextWatcher {
        private val avatar = view.findViewById<AvatarView>(R.id.avatar)!!
        private val title = view.findViewById<EditText>(R.id.title)!!

        init {
            // The listener is set once, but the callback is read at click time, so a later
            // setCallback still takes effect.
            avatar.setOnClickListener { callback?.onAvatarClick() }
        }

        fun bind(dialog: Dialog, customTitle: String?) {
            (itemView as LinearLayout).orientation = if (landscape) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            avatar.bind(dialog, profiles.toSimpleInfo())
            // Only a chat's photo and title can be changed; for other dialogs the photo is not
            // clickable and the title is disabled.
            avatar.isClickable = dialog.isChat()
            title.isEnabled = dialog.isChat()
            // The watcher is detached while the text is set, so filling the field is not reported
            // as the user's edit.
            title.removeTextChangedListener(this)
            // Falls back from the owner's title to the chat's title, then to the profile's full
            // name, and finally to an empty string.
            val text = customTitle ?: dialog.chatSettings?.title ?: profiles.getProfile(dialog.id)?.fullName.orEmpty()
            // Setting equal text again would reset the cursor while the user types, so the text is
            // set only when it differs.
            if (title.text.toString() != text) title.setText(text)
            title.addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable) {
            callback?.onTitleChange(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    companion object {
        /**
         * Row kinds, used directly as view types.
         */
        private const val HEADER = 0
        private const val NOTIFICATIONS = 1
        private const val ATTACHES = 2
        private const val MEMBERS_COUNT = 3
        private const val INVITE = 4
        private const val MEMBER = 5
        private const val LEAVE = 6
        private const val RETURN = 7
    }
}
