/*
 * Builds and drives a conversation bar view that shows one state at a time: content, loading or
 * error. Each show method first calls hideContent so that only its own state stays visible. User
 * actions are a tap on hide, taps on bar buttons, and cancelling either the hide-bar or the
 * invoke-callback progress dialog. Each is forwarded to the nullable callback and dropped when the
 * callback is null. Bar text goes through emoji formatting and then link parsing, and span clicks
 * reach whatever listeners are set from outside.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_bar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.onClick
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.dialogs.ConversationBar
import com.vk.im.ui.R
import com.vk.im.ui.components.common.notifyError
import com.vk.im.ui.components.common.toErrorText
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.formatters.EmojiFormatter
import com.vk.im.ui.formatters.linkparser.LinkParser
import com.vk.im.ui.formatters.linkparser.LinkType
import com.vk.im.ui.views.ConversationBarButtonsView
import com.vk.im.ui.views.FrescoImageView
import com.vk.im.ui.views.span.OnSpanClickListener
import com.vk.im.ui.views.span.OnSpanLongPressListener
import com.vk.im.ui.views.span.SpanPressableTextView

class DialogBarVc(inflater: LayoutInflater, container: ViewGroup) {

    private val context: Context = container.context

    /**
     * Inflated without attaching; the caller adds view to its container.
     */
    private val rootView: View = inflater.inflate(R.layout.vkim_dialog_bar, container, false)!!

    private val emojiFormatter: EmojiFormatter by lazy { EmojiFormatter() }

    private val linkParser: LinkParser by lazy { createLinkParser() }

    private val contentContainer: View = rootView.findViewById(R.id.content_container)!!

    private val contentIcon: FrescoImageView = rootView.findViewById(R.id.content_icon)!!

    private val contentText: SpanPressableTextView = rootView.findViewById(R.id.content_text)!!

    private val contentButtons: ConversationBarButtonsView = rootView.findViewById(R.id.content_buttons)!!

    private val contentHide: View = rootView.findViewById(R.id.content_hide)!!

    private val loadingView: View = rootView.findViewById(R.id.loading)!!

    private val errorView: TextView = rootView.findViewById(R.id.error)!!

    /**
     * Pixel size used both as the requested icon image size and as the text's minimum height.
     */
    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.vkim_cnv_bar_icon_size)

    /**
     * Created on first use, which may be a dismissPopup call.
     */
    private val popupDialogsVc: PopupVc by lazy { PopupVc(context) }

    var callback: DialogBarVcCallback? = null

    val view: View
        get() = rootView

    init {
        // Clickable root views consume taps and long presses, so touches on the bar do not reach
        // views beneath it.
        rootView.setOnClickListener(NoOpClickListener)
        rootView.setOnLongClickListener(NoOpLongClickListener)

        contentHide.onClick { callback?.onHideClick() }

        contentButtons.setOnButtonClickListener { button -> callback?.onButtonClick(button) }
    }

    private fun formatText(text: String) : CharSequence {
        // Emoji formatting runs first, and links are parsed on its result.
        return text
            .let(emojiFormatter::format)
            .let(linkParser::parse)
    }

    private fun hideContent() {
        contentContainer.visibility = View.GONE
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    private fun createLinkParser(): LinkParser {
        // Every link type except mentions and numbers is detected.
        val types = LinkType.values().toMutableList().apply {
            removeAll(listOf(LinkType.MENTION, LinkType.NUMBERS))
        }

        return LinkParser(types)
    }

    fun showBar(bar: ConversationBar) {
        hideContent()
        contentContainer.visibility = View.VISIBLE

        // A blank URL, empty or only whitespace, hides the icon and clears its image. minHeight 0
        // lets the text shrink below the icon size.
        if (bar.iconUrl.isBlank()) {
            contentIcon.visibility = View.GONE
            contentIcon.setRemoteImage(emptyList())
            contentText.minHeight = 0
        } else {
            contentIcon.visibility = View.VISIBLE
            contentIcon.setRemoteImage(Image(iconSize, iconSize, bar.iconUrl))
            // Keeps the text at least as tall as the icon beside it.
            contentText.minHeight = iconSize
        }

        contentText.text = formatText(bar.text)

        contentButtons.visibility = if (bar.buttons.isEmpty()) View.GONE else View.VISIBLE
        // Buttons are set even when the list is empty, so old buttons are replaced.
        contentButtons.setButtons(bar.buttons)
    }

    fun setOnSpanClickListener(listener: OnSpanClickListener?) {
        contentText.setOnSpanClickListener(listener)
    }

    fun setOnSpanLongPressListener(listener: OnSpanLongPressListener?) {
        contentText.setOnSpanLongPressListener(listener)
    }

    fun showError(th: Throwable) {
        hideContent()
        errorView.visibility = View.VISIBLE
        errorView.text = th.toErrorText()
    }

    fun logError(th: Throwable) {
        // Reports the error without changing the visible state.
        th.notifyError()
    }

    fun dismissPopup() {
        popupDialogsVc.dismiss()
    }

    fun showLoading() {
        hideContent()
        loadingView.visibility = View.VISIBLE
    }

    fun showHideBarProgressDialog() {
        // Cancelling the dialog is forwarded to onHideBarCancel.
        popupDialogsVc.progressDialogs.showHideBarProgress({ callback?.onHideBarCancel() }, true)
    }

    fun hideHideBarProgressDialog() {
        popupDialogsVc.progressDialogs.hideHideBarProgress()
    }

    fun showInvokeCallbackProgressDialog() {
        // Cancelling the dialog is forwarded to onInvokeCallbackCancel.
        popupDialogsVc.progressDialogs.showInvokeCallbackProgress({ callback?.onInvokeCallbackCancel() }, true)
    }

    fun hideInvokeCallbackProgressDialog() {
        popupDialogsVc.progressDialogs.hideInvokeCallbackProgress()
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    private object NoOpLongClickListener : View.OnLongClickListener {
        /**
         * Returning true consumes the long press.
         */
        override fun onLongClick(v: View?) = true
    }
}
