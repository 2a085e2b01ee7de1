/*
 * Opens one chat and keeps its screen up to date. onCreateView builds the toolbar, a hidden
 * conversation bar and a message list anchored to the bottom, then asks the engine for the dialog.
 * Only once the dialog arrives are the title, the bar and the first history load set up, and show
 * follows every cache load with a network load. All requests share one CompositeDisposable, which
 * onDestroyView clears, so no result reaches views that are gone.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.fragments.messages.a.ChatSettingsFragment
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.audio.VoiceMessageButton
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.commands.messages.MsgHistory
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd
import com.vk.im.engine.internal.a.WebUrlCacheController
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.dialogs.ButtonType
import com.vk.im.engine.models.dialogs.ConversationBar
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.ui.R
import com.vk.im.ui.bridges.ImBridgeProvider
import com.vk.im.ui.components.common.notifyError
import com.vk.im.ui.components.viewcontrollers.dialog_bar.DialogBarVc
import com.vk.im.ui.components.viewcontrollers.dialog_bar.DialogBarVcCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.ItemDecorationImpl
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapter
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.entriesOf
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl.LabelControllerImpl
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl.ListControllerImpl
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl.StickyDateController
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.linkparser.LinkSpan
import com.vk.im.ui.formatters.linkparser.LinkType
import com.vk.im.ui.views.span.OnSpanClickListener
import com.vk.navigation.Navigator
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A chat ("dialog_id"; "entry_point" tells where it was opened from, "msg_id" a message to show): its name in the
 * toolbar, which opens its settings, the conversation bar, and its messages, newest at the bottom, from the engine's
 * cache, then from the network. A tap on a number offers to call or copy it; other links open.
 */
class ChatFragment : FragmentImpl(), MsgListAdapterCallback, DialogBarVcCallback, OnSpanClickListener {
    private val engine = ImEngineProvider.get()
    private val bridge = ImBridgeProvider.get()
    /**
     * Holds the dialog request and every history request. clear(), unlike dispose(), lets it take
     * new work if the view is made again.
     */
    private val disposables = CompositeDisposable()
    private val adapter = MsgListAdapter()
    private val webUrlCache = WebUrlCacheController()
    private lateinit var toolbar: Toolbar
    private lateinit var list: RecyclerView
    private lateinit var popupVc: PopupVc
    private lateinit var barVc: DialogBarVc
    private lateinit var stickyDate: StickyDateController
    /**
     * Null until the dialog request succeeds. Until then openSettings does nothing and show takes
     * the unread count as 0.
     */
    private var dialog: DialogExt? = null

    /**
     * Bundle.getInt gives 0 when "dialog_id" is missing, and so does the fallback when there are
     * no arguments, so every request then asks for dialog 0.
     */
    private val dialogId get() = arguments?.getInt(DIALOG_ID) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_chat, container, false)
        popupVc = PopupVc(inflater.context)
        toolbar = view.findViewById(R.id.toolbar)!!
        toolbar.setOnClickListener { openSettings() }
        val barContainer = view.findViewById<ViewGroup>(R.id.dialog_bar)!!
        barVc = DialogBarVc(inflater, barContainer)
        barVc.callback = this
        barVc.setOnSpanClickListener(this)
        barContainer.addView(barVc.view)
        barContainer.visibility = View.GONE

        list = view.findViewById(R.id.list)!!
        // stackFromEnd fills the list from the bottom, so a short history sits at the bottom of
        // the screen.
        val llm = LinearLayoutManager(inflater.context).apply { stackFromEnd = true }
        adapter.callback = this
        adapter.spanClickListener = this
        adapter.currentMember = Member(VKAccountManager.getCurrent().uid)
        list.layoutManager = llm
        list.adapter = adapter
        list.addItemDecoration(ItemDecorationImpl(adapter))
        // The sticky date label follows the list through its layout manager and adapter; it is
        // detached again in onDestroyView.
        stickyDate = StickyDateController(list, LabelControllerImpl(view.findViewById<TextView>(R.id.date)!!), ListControllerImpl(list, llm, adapter))
        stickyDate.setAttached(true)
        list.addOnScrollListener(webUrlCache)
        // The URL cache is both a scroll listener and attached to the list; onDestroyView detaches
        // it from the same list.
        webUrlCache.attach(list)

        // Cache first: a cached result that holds the dialog is passed on as it is, and only a
        // miss costs a second request to the ACTUAL source.
        disposables.add(engine.submitWithResult(DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.CACHE)))
            .flatMap { if (it.dialogs().findCached(dialogId) != null) Single.just(it) else engine.submitWithResult(DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL))) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ext ->
                val dialog = ext.dialogs().findCached(dialogId) ?: return@subscribe
                // A dialog missing from both results stops here, leaving no title, bar or history.
                // The dialog is stored before the history load so that show can read its unread
                // count.
                this.dialog = DialogExt(dialog, ext.profiles().toSimpleInfo())
                toolbar.title = DisplayNameFormatter().format(dialog, ext.profiles().toSimpleInfo())
                showBar(dialog)
                loadHistory(Source.CACHE)
            }, { it.notifyError() }))
        // The fragment's view is whatever VoiceMessageButton.wrap returns for the layout and
        // dialog id; its callback reloads the history from the network.
        return VoiceMessageButton.wrap(view, dialogId) { loadHistory(Source.NETWORK) }
    }

    /**
     * With no conversation bar the container stays hidden; with one, the bar is filled and its
     * parent, the container, is shown.
     */
    private fun showBar(dialog: Dialog) {
        val bar = dialog.conversationBar ?: return
        barVc.showBar(bar)
        (barVc.view.parent as View).visibility = View.VISIBLE
    }

    /** Shows the cached history, then the fetched one. */
    private fun loadHistory(source: Source) {
        // Asks for one page of engine.config.pageSize messages from the given source and passes
        // the page and that source to show on the main thread.
        disposables.add(engine.submitWithResult(MsgHistoryGetCmd(dialogId, engine.config.pageSize, source)).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it, source) }, { it.notifyError() }))
    }

    /**
     * Replaces all entries rather than merging, so the network page overwrites the cached one, and
     * then jumps to the last, newest entry.
     */
    private fun show(history: MsgHistory, source: Source) {
        adapter.profiles = history.profiles.toSimpleInfo()
        adapter.entries = entriesOf(history.list, dialog?.dialog?.unreadCount ?: 0)
        list.scrollToPosition(adapter.itemCount - 1)
        stickyDate.refresh()
        // Only a cache result starts a network load, so the chain is one cache load and then one
        // network load.
        if (source == Source.CACHE) loadHistory(Source.NETWORK)
    }

    private fun openSettings() {
        // The settings screen gets the whole DialogExt under "dialog_ext".
        val dialog = dialog ?: return
        Navigator(ChatSettingsFragment::class.java, Bundle().apply { putParcelable("dialog_ext", dialog) }).open(requireContext())
    }

    /**
     * Requests are dropped first so that no late result touches the views; then the sticky date,
     * the URL cache and both popups are released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        stickyDate.setAttached(false)
        webUrlCache.detach(list)
        popupVc.dismiss()
        barVc.dismissPopup()
    }

    override fun onSpanClick(span: ClickableSpan) {
        // Spans other than LinkSpan are ignored. A NUMBERS link offers phone actions in the popup;
        // any other link opens through the bridge.
        if (span !is LinkSpan) return
        if (span.type == LinkType.NUMBERS) popupVc.delegateSpans.showPhoneActions(span.link) else bridge.openLink(requireContext(), span.link)
    }

    /**
     * An attach inside a nested message opens with that nested message, else with the message
     * itself.
     */
    override fun onAttachClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach) = bridge.openAttach(requireContext(), attach, nestedMsg ?: msg)

    /** Nothing to offer for a part yet. */
    override fun onAttachLongClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach) {}

    override fun onMemberClick(member: Member) = bridge.openProfile(requireContext(), member.id.toString())

    /** The bar stays hidden until the chat opens again. */
    override fun onHideClick() {
        (barVc.view.parent as View).visibility = View.GONE
    }

    override fun onButtonClick(button: ConversationBar.Button) {
        // Only LINK buttons act; a button of any other type does nothing here.
        if (button.type == ButtonType.LINK) bridge.openLink(requireContext(), button.link)
    }

    override fun onHideBarCancel() {}

    override fun onInvokeCallbackCancel() {}

    /**
     * setDialog stores only the dialog's id, not the DialogExt, so the fragment always loads the
     * dialog from the engine.
     */
    class Builder : Navigator(ChatFragment::class.java) {
        fun setDialogId(id: Int) = apply { args.putInt(DIALOG_ID, id) }

        fun setDialog(dialog: DialogExt) = setDialogId(dialog.dialog.id)

        fun setEntryPoint(entryPoint: String) = apply { args.putString("entry_point", entryPoint) }

        fun setMsgId(msgId: Int) = apply { args.putInt("msg_id", msgId) }
    }

    companion object {
        /**
         * HistoryAttachesFragment reads its dialog id under this key too.
         */
        const val DIALOG_ID = "dialog_id"

        @JvmStatic
        fun builder() = Builder()
    }
}
