/*
 * Binds a chat money request attachment into a prepared view: progress text and bar, member
 * avatars with a summary line, an empty-state text, an action button and the send time. bind
 * stores the message, nested message, attachment and callback in fields. The button listener set
 * once in init reads those fields at click time, so a click always refers to the most recently
 * bound message. The progress line and members line appear only when the request has transfers,
 * and the empty view appears exactly when it has none.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.vk.core.extensions.onClick
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.content.MoneyRequestChat
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.users.UserNameCase
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.formatters.MoneyRequestFormatter
import com.vk.im.ui.views.ProgressLineView
import com.vk.im.ui.views.avatars.StackAvatarView

/**
 * The view arrives already inflated, so onCreateView hands it back and ignores its inflater and
 * parent.
 */
class MsgPartMoneyRequestChatHolder(private val rootView: View) : MsgPartHolderBase() {

    private val context = rootView.context
    /**
     * Each lookup is force-unwrapped, so construction throws if the layout lacks any of these ids.
     */
    private val progressTextView = rootView.findViewById<TextView>(R.id.progress_text)!!
    private val progressLineView = rootView.findViewById<ProgressLineView>(R.id.progress_line)!!
    private val membersLine = rootView.findViewById<ViewGroup>(R.id.members_line)!!
    private val membersAvatars = rootView.findViewById<StackAvatarView>(R.id.members_avatars)!!
    private val membersTextView = rootView.findViewById<TextView>(R.id.members_text)!!
    private val emptyView = rootView.findViewById<TextView>(R.id.empty)!!
    private val buttonView = rootView.findViewById<Button>(R.id.button)!!
    private val timeView = rootView.findViewById<TextView>(R.id.time)!!

    /**
     * These colors are resolved once per holder and used as the avatar stack stroke, chosen by
     * whether the message is incoming.
     */
    private val incomingContentColor = ContextCompat.getColor(context, R.color.vkim_bubble_content_color_incoming)
    private val outgoingContentColor = ContextCompat.getColor(context, R.color.vkim_bubble_content_color_outgoing)

    private var msg: Msg? = null
    private var nestedMsg: NestedMsg? = null
    private var moneyRequestAttach: AttachMoneyRequest? = null
    private var callback: MsgListAdapterCallback? = null

    init {
        buttonView.onClick {
            // This needs bind to have run first, because msg and the attachment are
            // force-unwrapped; with no callback the click does nothing.
            callback?.onAttachClick(msg!!, nestedMsg, moneyRequestAttach!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return rootView
    }

    override fun bind(args: MsgPartHolderBindArgs) {
        val msg = args.msg
        this.msg = msg
        this.nestedMsg = args.nestedMsg
        // This cast and the one on moneyRequest below require a money request attachment whose
        // request is a MoneyRequestChat; anything else throws ClassCastException.
        val attach = args.attach as AttachMoneyRequest
        this.moneyRequestAttach = attach
        this.callback = args.callback

        val dialogId = msg.getDialogId()
        val myProfile = args.currentMember
        val chat = attach.moneyRequest as MoneyRequestChat

        val profiles = args.profiles
        val isIncoming = msg.isIncoming()

        progressTextView.text = MoneyRequestFormatter.formatRequest(context, chat)
        progressLineView.visibility = if (chat.hasTransfers()) View.VISIBLE else View.GONE
        progressLineView.setMin(0)
        // The bar runs from 0 to the total amount, with the transferred amount as progress, both
        // taken through toInt().
        progressLineView.setMax(chat.totalAmount.getValue().toInt())
        progressLineView.setProgress(chat.transferredAmount.getValue().toInt())

        membersLine.visibility = if (chat.hasTransfers()) View.VISIBLE else View.GONE
        membersAvatars.setStrokeColor(if (isIncoming) incomingContentColor else outgoingContentColor)
        membersAvatars.setMembers(chat.getMembers(), profiles)
        membersTextView.text = formatMembersText(chat, profiles)

        emptyView.visibility = if (!chat.hasTransfers()) View.VISIBLE else View.GONE

        // An owner always gets the history label, even if the request could also be accepted;
        // others get the send label only when canBeAccepted holds for this dialog and member.
        val buttonTextId = when {
            chat.isOwnedBy(myProfile) -> R.string.vkim_money_request_btn_history
            chat.canBeAccepted(dialogId, myProfile) -> R.string.vkim_money_request_btn_send
            else -> R.string.vkim_money_request_btn_about
        }
        buttonView.setText(buttonTextId)

        bindTime(args, timeView)
    }

    private fun formatMembersText(chat: MoneyRequestChat, profiles: ProfilesSimpleInfo): String {
        return if (chat.hasTransfersFromMyself()) {
            formatTransfersFromMyself(chat)
        } else {
            formatMembersInfo(chat, profiles)
        }
    }

    private fun formatMembersInfo(chat: MoneyRequestChat, profiles: ProfilesSimpleInfo): String {
        val totalUserParticipants = chat.getMembersCount()

        // The name comes from the first member of USER type, in nominative case; with no such
        // member or no loaded profile it falls back to an ellipsis.
        val firstUserParticipant = chat.getMembers().find { it.getType() == MemberType.USER }
        val firstUserParticipantName = firstUserParticipant?.let { profiles.getUsers()[it.getId()]?.getName(UserNameCase.NOM) } ?: "…"

        return if (totalUserParticipants == 1) {
            firstUserParticipantName
        } else {
            // The count leaves out the named member: for 4 members, both the quantity and the
            // second format argument are 3.
            context.resources.getQuantityString(R.plurals.vkim_money_request_members_info, totalUserParticipants - 1, firstUserParticipantName, totalUserParticipants - 1)
        }

    }

    private fun formatTransfersFromMyself(chat: MoneyRequestChat): String {
        val totalUserParticipants = chat.getMembersCount()
        // This uses the same split as formatMembersInfo: one member gets a fixed string, and 3
        // members give quantity 2.
        return if (totalUserParticipants == 1) {
            context.getString(R.string.vkim_money_request_members_info_when_has_transfers_from_myself_only)
        } else {
            context.resources.getQuantityString(R.plurals.vkim_money_request_members_info_when_has_transfers_from_myself, totalUserParticipants - 1, totalUserParticipants - 1)
        }
    }

}
