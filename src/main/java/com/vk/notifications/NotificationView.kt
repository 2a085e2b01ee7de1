/*
 * A notification cell built in code: a row with the avatar and a text column, then a buttons row
 * and a state line. bind fills it from a NotificationItem and the ref, and it replaces every child
 * and listener that depends on the item, because the list reuses cells. The item and ref stay
 * readable through getItem and getRef, and trackClick sends the analytics event with the element
 * tapped and the ref.
 */
package com.vk.notifications

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.data.Analytics
import com.vk.common.links.LinkProcessor
import com.vk.core.util.Screen
import com.vk.dto.notifications.NotificationItem
import com.vk.imageloader.view.VKImageView

/**
 * A notification cell: the author's photo, the header and text, the photos attached, the buttons or the state they led
 * to. A tap runs the item's action (or, with none, is only counted), a tap on the author's photo opens the author, one
 * on an attached photo opens it, a long press shows the actions dialog.
 */
class NotificationView(context: Context) : LinearLayout(context) {
    private var item: NotificationItem? = null
    private var ref: String? = null
    private val avatarView = VKImageView(context)
    private val headerView = TextView(context)
    private val textView = TextView(context)
    private val attachmentsView = LinearLayout(context)
    private val buttonsView = LinearLayout(context)
    private val stateView = TextView(context)

    init {
        orientation = VERTICAL
        // RecyclerView layout params, since the cell is used as a list row.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val padding = Screen.dp(12)
        setPadding(padding, padding, padding, padding)
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, 0, 0, 0)
            addView(headerView)
            addView(textView)
            addView(attachmentsView)
        }
        addView(LinearLayout(context).apply {
            addView(avatarView, LayoutParams(Screen.dp(48), Screen.dp(48)))
            // Width 0 with weight 1 lets the text column take whatever the 48dp avatar leaves.
            addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        })
        addView(buttonsView)
        addView(stateView)
        // Set once here; the action is built at tap time from this view, so it sees the view as it
        // is when tapped.
        avatarView.setOnClickListener { MainItemClickAction(this, context)(it) }
        setOnLongClickListener { ShowActionsDialogAction(this, context)(it) }
    }

    fun getItem() = item

    fun getRef() = ref

    fun bind(item: NotificationItem, ref: String?) {
        this.item = item
        this.ref = ref
        avatarView.load(item.getEntity()?.photo)
        headerView.text = item.header
        textView.text = item.text
        // Replaced on each bind: the plain cell listener when the item has no action, the action
        // runner otherwise.
        setOnClickListener(if (item.getAction() == null) CellClickListener(this) else OnClickListener { CellClickAction(this, context)(it) })
        // Cleared first, since a reused cell still holds the previous item's photos.
        attachmentsView.removeAllViews()
        // Only photo attachments are shown; other kinds are skipped.
        for (photo in item.getAttachments().filterIsInstance<PhotoAttachment>().map { it.photo }) {
            attachmentsView.addView(VKImageView(context).apply {
                load(photo.getImageByWidth(Screen.dp(64))?.url)
                setOnClickListener {
                    AttachmentsClickAction(this@NotificationView)()
                    // The tap is tracked first, then the image for the largest width is opened as
                    // a link; with none, nothing opens.
                    photo.getImageByWidth(Int.MAX_VALUE)?.let { LinkProcessor.openLink(context, it.url) }
                }
            }, LayoutParams(Screen.dp(64), Screen.dp(64)))
        }
        // Cleared before the state check, so that a state also hides the old buttons.
        buttonsView.removeAllViews()
        val state = item.getIconTextState()
        stateView.visibility = if (state != null) View.VISIBLE else View.GONE
        if (state != null) {
            stateView.setText(state.textResId)
            stateView.setCompoundDrawablesRelativeWithIntrinsicBounds(state.iconResId, 0, 0, 0)
            // With a state shown, no buttons are added.
            return
        }
        item.getButtons().forEachIndexed { index, button ->
            val view = TextView(context)
            view.text = button.getTitle()
            view.setPadding(0, Screen.dp(8), Screen.dp(16), 0)
            // The index tells the action which of the item's buttons was tapped.
            view.setOnClickListener { NotificationButtonClickAction(index, view, this, context)(it) }
            buttonsView.addView(view)
        }
    }

    fun trackClick(element: String) {
        Analytics.track("notifications_click").put("element", element).put("ref", ref).track()
    }
}
