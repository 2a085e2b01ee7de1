/*
 * Shows one kind of a dialog's attaches. createView inflates a list, a progress view, and one
 * message view that shows either the empty text or an error. Items arrive together with a DiffUtil
 * result for the adapter. Loading and refreshing share the one progress view. The end-of-list
 * scroll listener is attached only between onStart and onStop.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.BaseViewController
import com.vk.im.ui.components.common.toErrorText
import com.vk.im.ui.views.adapter.ListItem
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter

/** One kind of a dialog's attaches as a list; while started, its end reached asks [onEndReached] for the next page. */
class HistoryAttachesVcImpl(private val title: String, private val adapter: DelegationAdapter, private val onEndReached: () -> Unit) :
    BaseViewController(), HistoryAttachesVC {
    /**
     * Set in createView; touching these earlier throws UninitializedPropertyAccessException, and
     * that includes calling onStart.
     */
    private lateinit var list: RecyclerView
    private lateinit var progress: View
    private lateinit var message: TextView
    private val endListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(1) false means nothing more lies below. This holds on every
            // scroll event at the end, and a list too short to scroll is already at its end, so
            // onEndReached may run many times.
            if (!recyclerView.canScrollVertically(1)) onEndReached()
        }
    }

    override fun createView(viewGroup: ViewGroup): View = inflate(viewGroup)

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.vkim_history_attaches, container, false)
        list = view.findViewById(R.id.list)!!
        progress = view.findViewById(R.id.progress)!!
        message = view.findViewById(R.id.error)!!
        list.layoutManager = LinearLayoutManager(container.context)
        list.adapter = adapter
        return view
    }

    override fun onStart() = list.addOnScrollListener(endListener)

    override fun onStop() = list.removeOnScrollListener(endListener)

    override fun setEmptyVisible(show: Boolean) {
        // The same view also shows errors, so the empty text is set again each time.
        message.setText(R.string.vkim_history_attaches_empty)
        message.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) = setLoading(refreshing)

    override fun showItems(items: List<ListItem>, diff: DiffUtil.DiffResult) {
        adapter.setItems(items, diff)
        // New items replace any error or empty text shown before.
        message.visibility = View.GONE
    }

    override fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun scrollToTop() = list.scrollToPosition(0)

    override fun showError(e: Throwable) {
        progress.visibility = View.GONE
        message.text = e.toErrorText()
        message.visibility = View.VISIBLE
    }

    override fun getTitle() = title
}
