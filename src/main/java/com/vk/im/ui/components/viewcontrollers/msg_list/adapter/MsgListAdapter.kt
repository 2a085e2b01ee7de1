/*
 * Turns a dialog's history into flat rows and shows them in a RecyclerView. entriesOf walks the
 * messages once, adding date, unread, service, text and part rows through addContent. Its result
 * is assigned to entries, which resets the sticky set and rebinds every row. Each row's viewType
 * picks a holder in onCreateViewHolder, and onBindViewHolder hands that holder a VhBindArgs with
 * the shared profiles, current member and callback. Part rows take their bubble corners from the
 * message ids of neighbouring rows. Rows marked by setItemSticky stay laid out but invisible.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachArticle
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.attaches.AttachPodcastEpisode
import com.vk.im.engine.models.content.MoneyRequestChat
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartArticleHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartFwdSenderHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartMoneyRequestChatHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartMoneyRequestPersonalHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartPodcastEpisodeHolder
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.base.CornersHelper
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgChatMemberInvite
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgChatMemberLeave
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgPin
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhUnreadFrom
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry
import com.vk.im.ui.formatters.DialogTimeFormatter
import com.vk.im.ui.formatters.linkparser.LinkParser
import com.vk.im.ui.formatters.linkparser.LinkType
import com.vk.im.ui.views.msg.MsgPartSnippetView
import com.vk.im.ui.views.span.OnSpanClickListener
import com.vk.im.ui.views.span.SpanPressableTextView
import java.util.Calendar

/** The rows of a messages list; the date rows that the sticky label stands for are hidden. */
class MsgListAdapter : RecyclerView.Adapter<VhBase>() {
    var entries: List<AdapterEntry> = emptyList()
        set(value) {
            field = value
            // Sticky marks are positions in the old list, so they must not carry over;
            // notifyDataSetChanged then rebinds every row, which applies the cleared marks.
            stickyPositions.clear()
            notifyDataSetChanged()
        }
    /**
     * Positions whose row is hidden while the sticky label shows it; onBindViewHolder reads this
     * set on every bind.
     */
    private val stickyPositions = HashSet<Int>()
    /**
     * Passed to every row on bind; no setter notifies, so a change shows only on rows bound after
     * it.
     */
    var profiles = ProfilesSimpleInfo(SparseArray())
    var currentMember = Member(0)
    var callback: MsgListAdapterCallback? = null
    /** Hears taps on the links and phone numbers of the texts. */
    var spanClickListener: OnSpanClickListener? = null

    /**
     * Gives null for positions outside the list, such as -1 or entries.size, and the corner check
     * in part relies on that.
     */
    fun getEntry(position: Int): AdapterEntry? = entries.getOrNull(position)

    fun isLastPosition(position: Int) = position == entries.size - 1

    fun setItemSticky(position: Int, sticky: Boolean) {
        // add and remove return true only when the set changed, so marking a row sticky twice
        // rebinds it only once; the rebind applies the new visibility.
        if (if (sticky) stickyPositions.add(position) else stickyPositions.remove(position)) notifyItemChanged(position)
    }

    override fun getItemCount() = entries.size

    /**
     * Each entry's own viewType drives the choice in onCreateViewHolder, and holders are reused
     * only between rows of equal type.
     */
    override fun getItemViewType(position: Int) = entries[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhBase {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            AdapterEntry.TYPE_UNREAD -> VhUnreadFrom(inflater.inflate(R.layout.vkim_msg_list_item_unread_from, parent, false))
            AdapterEntry.TYPE_MEMBER_INVITE -> VhMsgChatMemberInvite.create(inflater, parent)
            AdapterEntry.TYPE_MEMBER_LEAVE -> VhMsgChatMemberLeave(inflater.inflate(R.layout.vkim_msg_list_item_msg_chat_member_invite, parent, false))
            AdapterEntry.TYPE_PIN -> VhMsgPin.create(inflater, parent)
            // The forwarded sender's holder is bound with the row's VhBindArgs directly and gets
            // no part corners.
            AdapterEntry.TYPE_FWD_SENDER -> MsgPartFwdSenderHolder.create(inflater, parent).let { VhPart(it.itemView) { args -> it.bind(args) } }
            AdapterEntry.TYPE_MONEY_CHAT -> part(MsgPartMoneyRequestChatHolder(inflater.inflate(R.layout.vkim_msg_part_money_request_chat, parent, false)), inflater, parent)
            AdapterEntry.TYPE_MONEY_PERSONAL -> part(MsgPartMoneyRequestPersonalHolder(MsgPartSnippetView(parent.context)), inflater, parent)
            AdapterEntry.TYPE_PODCAST -> part(MsgPartPodcastEpisodeHolder(), inflater, parent)
            AdapterEntry.TYPE_ARTICLE -> part(MsgPartArticleHolder(), inflater, parent)
            // Date rows are plain centred text; VhText shows their day because they carry no
            // message.
            AdapterEntry.TYPE_DATE -> VhText(TextView(parent.context).apply { gravity = android.view.Gravity.CENTER })
            else -> VhText(SpanPressableTextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The listener is read when the view is built, so a row created before
                // spanClickListener is set keeps the earlier value.
                setOnSpanClickListener(spanClickListener)
            })
        }
    }

    /** A row of one part of a message, its corners following the rows of the message around it. */
    private fun part(holder: MsgPartHolderBase, inflater: LayoutInflater, parent: ViewGroup): VhBase {
        // Each holder gets one CornersHelper, kept by the binder lambda and reused on every bind.
        val corners = CornersHelper(parent.context)
        return VhPart(holder.onCreateView(inflater, parent)) { args ->
            val position = entries.indexOf(args.entry)
            val msg = args.entry.msg!!
            // A row is the first of its message when the row before it is missing or has another
            // message id. Date and unread rows have no msg, so they always count as another
            // message. Forwarded rows keep the outer msg, so they share their parent's bubble.
            // Example: text at row 4 and parts at rows 5 and 6 give row 5 first = false and last =
            // false, and row 6 last = true.
            val first = getEntry(position - 1)?.msg?.id != msg.id
            val last = getEntry(position + 1)?.msg?.id != msg.id
            corners.applyCorners(holder, args.entry.nestedMsg, msg, first, first, last, last)
            // Only addContent creates part rows, always with an attach, so attach!! holds for
            // these types.
            holder.bind(args.part(args.entry.attach!!))
        }
    }

    override fun onBindViewHolder(holder: VhBase, position: Int) {
        // Each bind builds a fresh VhBindArgs with the adapter's current profiles, member and
        // callback.
        holder.bind(VhBindArgs(entries[position], profiles, currentMember, callback))
        // INVISIBLE keeps the row's space, so the list doesn't shift while the label covers it;
        // both branches run, so a reused holder drops any earlier hidden state.
        holder.itemView.visibility = if (position in stickyPositions) View.INVISIBLE else View.VISIBLE
    }

    /** A message's sender and text (a forwarded one's indented) or voice message, or a date row's day. */
    private class VhText(view: TextView) : VhBase(view) {
        /**
         * URL is listed before NUMBERS, so a number inside a URL stays part of that link.
         */
        private val links = LinkParser(listOf(LinkType.URL, LinkType.NUMBERS))

        override fun bind(bindArgs: VhBindArgs) {
            val entry = bindArgs.entry
            // A forwarded row uses the forwarded message's own text; any other row uses the outer
            // message.
            val msg = entry.nestedMsg?.msg ?: entry.msg
            val view = itemView as TextView
            // Padding is set on every bind because a holder is reused between forwarded and
            // top-level rows.
            view.setPadding(if (entry.nestedMsg != null) view.resources.getDimensionPixelSize(R.dimen.im_msg_part_corner_radius_big) else 0, 0, 0, 0)
            // Only date rows get here without a message, and their entry.time is the time of that
            // day's first message.
            if (msg == null) {
                view.text = DialogTimeFormatter(view.context).format(entry.time)
                return
            }
            val text = SpannableStringBuilder()
            if (entry.nestedMsg == null) {
                // A top-level row starts with the sender's name in bold; a profile that isn't
                // loaded gives an empty name but still adds the line break.
                text.append(bindArgs.profiles.getProfile(msg.fromId)?.fullName.orEmpty(), StyleSpan(Typeface.BOLD), 0).append('\n')
            }
            // A voice-message row shows a fixed label instead of the text; every other row gets
            // its text with URL and number spans.
            view.text = text.append(if (entry.attach is AttachAudioMsg) view.context.getString(R.string.vkim_msg_voice) else links.parse(msg.text))
        }
    }

    /**
     * Wraps a binder lambda, so onCreateViewHolder can pair any view with its own bind logic.
     */
    private class VhPart(view: View, private val binder: (VhBindArgs) -> Unit) : VhBase(view) {
        override fun bind(bindArgs: VhBindArgs) = binder(bindArgs)
    }
}

/**
 * The rows of a dialog's messages, oldest first: a date row before each day, the unread line before the last
 * [unreadCount] messages, a service row for each action, and for a message its text, its parts and its forwarded
 * messages (the sender's row, then theirs).
 */
fun entriesOf(history: List<Msg>, unreadCount: Int): List<AdapterEntry> {
    val out = ArrayList<AdapterEntry>()
    // One Calendar, in the device's default time zone, is reused for every message.
    val day = Calendar.getInstance()
    // -1 is never a real day key, so the first message always opens a date row.
    var lastDay = -1
    history.forEachIndexed { i, msg ->
        day.timeInMillis = msg.getTime()
        // The day key is year × 1000 + day of year. Day of year is at most 366, so keys never
        // collide: day 45 of year Y gives Y·1000 + 45, and every key of the next year is larger.
        val d = day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR)
        // A new key adds a date row that carries the time of the day's first message.
        if (d != lastDay) out.add(AdapterEntry(AdapterEntry.TYPE_DATE, msg.getTime()))
        lastDay = d
        // The unread line goes before index size - unreadCount, so 10 messages with 3 unread put
        // it before index 7. An unreadCount of 0, or one larger than the history, gives an index
        // that is never reached, so no line is added.
        if (i == history.size - unreadCount) out.add(AdapterEntry(AdapterEntry.TYPE_UNREAD, msg.getTime()))
        // Messages without an action get content rows. An action of any other type adds nothing
        // beyond the date and unread rows already added.
        when (msg.action?.optString("type")) {
            null -> {
                addContent(out, msg, null)
                // Each forwarded message adds a sender row, then its own text and part rows, all
                // under the outer message and its time.
                msg.fwd.forEach { fwd ->
                    out.add(AdapterEntry(AdapterEntry.TYPE_FWD_SENDER, msg.getTime(), msg, fwd))
                    addContent(out, msg, fwd)
                }
            }
            "chat_invite_user" -> out.add(AdapterEntry(AdapterEntry.TYPE_MEMBER_INVITE, msg.getTime(), msg))
            "chat_kick_user" -> out.add(AdapterEntry(AdapterEntry.TYPE_MEMBER_LEAVE, msg.getTime(), msg))
            "chat_pin_message" -> out.add(AdapterEntry(AdapterEntry.TYPE_PIN, msg.getTime(), msg))
        }
    }
    return out
}

/**
 * Adds the rows of one message or one forwarded message. Every row carries the outer msg and its
 * time, and nested marks the forwarded one.
 */
private fun addContent(out: MutableList<AdapterEntry>, msg: Msg, nested: NestedMsg?) {
    val content = nested?.msg ?: msg
    // A text row is added when there is text, or when there are no attaches at all, so a message
    // with neither still gets a row.
    if (content.text.isNotEmpty() || content.attachList.isEmpty()) out.add(AdapterEntry(AdapterEntry.TYPE_MSG, msg.getTime(), msg, nested))
    content.attachList.forEach { attach ->
        val type = when (attach) {
            is AttachMoneyRequest -> if (attach.moneyRequest is MoneyRequestChat) AdapterEntry.TYPE_MONEY_CHAT else AdapterEntry.TYPE_MONEY_PERSONAL
            is AttachPodcastEpisode -> AdapterEntry.TYPE_PODCAST
            is AttachArticle -> AdapterEntry.TYPE_ARTICLE
            is AttachAudioMsg -> AdapterEntry.TYPE_MSG
            else -> null
        }
        // Attaches of any other kind add no row.
        if (type != null) out.add(AdapterEntry(type, msg.getTime(), msg, nested, attach))
    }
}

/** A holder of a row of the messages list. */
abstract class VhBase(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Called on every bind of a reused holder, so it must reset all the state it sets.
     */
    abstract fun bind(bindArgs: VhBindArgs)
}

/** A row to bind, with the profiles it names, the current account and the list's callback. */
class VhBindArgs(val entry: AdapterEntry, val profiles: ProfilesSimpleInfo, val currentMember: Member, val callback: MsgListAdapterCallback?) {
    /**
     * Only for rows with a message: entry.msg!! throws on date and unread rows.
     */
    fun part(attach: Attach) = MsgPartHolderBindArgs(entry.msg!!, entry.nestedMsg, attach, currentMember, profiles, callback)
}

/** What the host of a messages list does on taps in it. */
interface MsgListAdapterCallback {
    fun onAttachClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach)

    fun onAttachLongClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach)

    fun onMemberClick(member: Member)
}
