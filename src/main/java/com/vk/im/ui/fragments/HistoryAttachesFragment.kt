/*
 * Pages through a dialog's history attaches, one media type at a time. open resets paging and
 * rebuilds the adapter, the state and the view controller for the chosen tab, then runs show and
 * load. Each page that comes back advances offset and hasMore and appends its items. loadMore is
 * called by the view controller and refuses while a load runs or once no more pages exist. Every
 * UI change goes through show, which diffs the state's items, plus a loading row, against the
 * adapter's current items.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.util.DiffUtil
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.commands.messages.HistoryAttachesGetCmd
import com.vk.im.ui.R
import com.vk.im.ui.bridges.ImBridgeProvider
import com.vk.im.ui.components.attaches_history.attaches.adapter.LinkAttachAdapter
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.AudioAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.AudioAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachesState
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesState
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVcImpl
import com.vk.im.ui.views.adapter.ListItem
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate
import com.vk.navigation.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A dialog's attaches ("dialog_id"), opened from its settings: its links, or on the second tab its audio, a page at
 * a time; a tap opens the link or the track's address.
 */
class HistoryAttachesFragment : FragmentImpl() {
    private val engine = ImEngineProvider.get()
    private val bridge = ImBridgeProvider.get()
    private lateinit var toolbar: Toolbar
    private lateinit var content: ViewGroup
    private lateinit var adapter: DelegationAdapter
    private lateinit var vc: HistoryAttachesVcImpl
    /**
     * Carries the items and two flags: loading for the first page, pageLoading for later ones. A
     * fresh state starts with loading set, so the first page shows the controller's loading view
     * instead of a loading row.
     */
    private lateinit var state: PageLoadingState<out ListItem>
    private var mediaType = LINK
    /**
     * The offset of the next page, taken from the last page's nextOffset and reset to 0 by open.
     */
    private var offset = 0
    /**
     * False until a page says otherwise, so loadMore cannot run before the first page arrives.
     */
    private var hasMore = false
    /**
     * The running request. open disposes it so that a page for the old tab is never appended to
     * the new one.
     */
    private var task: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_history_attaches_fragment, container, false)
        toolbar = view.findViewById(R.id.toolbar)!!
        content = view.findViewById(R.id.vkim_content)!!
        val tabs = view.findViewById<TabLayout>(R.id.tabs)!!
        tabs.addTab(tabs.newTab().setText(R.string.vkim_history_attaches_links))
        tabs.addTab(tabs.newTab().setText(R.string.vkim_history_attaches_audio))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab 0 is links and any other tab is audio; each switch starts again from the first
            // page.
            override fun onTabSelected(tab: TabLayout.Tab) = open(if (tab.position == 0) LINK else AUDIO)

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselecting the current tab only scrolls to the top, without reloading.
            override fun onTabReselected(tab: TabLayout.Tab) = vc.scrollToTop()
        })
        open(LINK)
        return view
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(type: String) {
        task?.dispose()
        mediaType = type
        offset = 0
        hasMore = false
        if (type == LINK) {
            adapter = LinkAttachAdapter().apply {
                setCallback(object : LinkAttachCallback {
                    override fun onLinkClicked(item: SimpleAttachListItem) = bridge.openLink(requireContext(), item.historyAttach.url)
                })
            }
            state = SimpleAttachesState(emptyList(), true, false, false)
        } else {
            adapter = DelegationAdapter()
            // Audio rows use view type 0 and the loading row type 1; the casts let the typed
            // delegates sit in the adapter's ListItem map.
            adapter.delegates.put(0, AudioAttachViewTypeDelegate().apply {
                callback = AudioAttachCallback { bridge.openLink(requireContext(), it.historyAttach.url) }
            } as ViewTypeDelegate<ListItem>)
            adapter.delegates.put(1, LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>)
            state = AudioAttachesState(emptyList(), true, false, false)
        }
        if (::vc.isInitialized) vc.destroy()
        vc = HistoryAttachesVcImpl(getString(if (type == LINK) R.string.vkim_history_attaches_links else R.string.vkim_history_attaches_audio), adapter) { loadMore() }
        content.removeAllViews()
        content.addView(vc.createView(content))
        toolbar.title = vc.getTitle()
        if (isResumed) vc.start()
        show()
        load()
    }

    private fun loadMore() {
        // Allows one request at a time: nothing happens while the first or a later page is
        // loading, or after a page said there is no more.
        if (state.loading || state.pageLoading || !hasMore) return
        state = state.copyOrDefault(null, null, true, null)
        show()
        load()
    }

    private fun load() {
        // The Builder stores the id under ChatFragment's key; it is 0 when missing.
        val dialogId = arguments?.getInt(ChatFragment.DIALOG_ID) ?: 0
        // Asks for PAGE items from offset. With PAGE 30 the first call asks from 0 and the next
        // from whatever nextOffset that page returned.
        task = engine.submitWithResult(HistoryAttachesGetCmd(dialogId, mediaType, offset, PAGE)).observeOn(AndroidSchedulers.mainThread()).subscribe({ page ->
            offset = page.nextOffset
            hasMore = page.hasMore
            // New items are appended, wrapped by the media type current when the page arrives, and
            // the loading flags are cleared.
            state = state.copyOrDefault(state.items + page.list.map { if (mediaType == LINK) SimpleAttachListItem(it) else AudioAttachListItem(it) }, false, false, false)
            show()
        }, {
            // On failure offset and hasMore stay as they were, so when an earlier page said there
            // is more, the next loadMore asks again from the same offset.
            state = state.copyOrDefault(null, false, false, null)
            vc.setLoading(false)
            vc.showError(it)
        })
    }

    /** The state's items, with the loading row while the next page loads. */
    private fun show() {
        // For example, 30 items with pageLoading set give 31 rows, the last a LoadingItem.
        val items: List<ListItem> = state.items + if (state.pageLoading) listOf(LoadingItem()) else emptyList()
        // Read before showItems, since the diff needs the rows shown until now.
        val old = adapter.items
        vc.setLoading(state.loading)
        vc.showItems(items, DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size

            override fun getNewListSize() = items.size

            // Rows match by equality and their contents always count as unchanged, so a matching
            // row may move but is never rebound.
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == items[newPosition]

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = true
        }))
        // The empty view shows only once loading has ended with no items.
        vc.setEmptyVisible(items.isEmpty() && !state.loading)
    }

    override fun onStart() {
        super.onStart()
        // Starts and stops whichever controller is current; open may have replaced it since the
        // view was made.
        vc.start()
    }

    override fun onStop() {
        super.onStop()
        vc.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The request is dropped first, so that a late page cannot reach a destroyed controller.
        task?.dispose()
        vc.destroy()
    }

    class Builder(dialogId: Int) : Navigator(HistoryAttachesFragment::class.java) {
        init {
            args.putInt(ChatFragment.DIALOG_ID, dialogId)
        }
    }

    private companion object {
        const val LINK = "link"
        const val AUDIO = "audio"
        const val PAGE = 30
    }
}
