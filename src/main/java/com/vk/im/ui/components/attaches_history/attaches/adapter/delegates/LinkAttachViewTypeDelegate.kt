/*
 * Delegates for the attachment history list's link rows and its loading row. The link delegate
 * inflates a row, puts the attach's title and url in it, and routes taps to a LinkAttachCallback.
 * The loading delegate only inflates its layout.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** Receives taps on links in the attachment history list. */
interface LinkAttachCallback {
    fun onLinkClicked(item: SimpleAttachListItem)
}

/** Rows of link attaches: the title over the address; a tap goes to the callback. */
class LinkAttachViewTypeDelegate : ViewTypeDelegate<SimpleAttachListItem>() {
    /**
     * Read at tap time, so a callback set after binding still gets the taps; while it is null, a
     * tap does nothing.
     */
    private var callback: LinkAttachCallback? = null

    fun setCallback(callback: LinkAttachCallback) {
        this.callback = callback
    }

    override fun createViewHolder(parent: ViewGroup) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vkim_history_attach_link, parent, false)) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: SimpleAttachListItem) {
        val view = holder.itemView
        // The layout must have title and url views; !! throws if either is missing.
        view.findViewById<TextView>(R.id.title)!!.text = item.historyAttach.title
        view.findViewById<TextView>(R.id.url)!!.text = item.historyAttach.url
        view.setOnClickListener { callback?.onLinkClicked(item) }
    }
}

/** The loading row at the end of a list whose next page loads. */
class LoadingAttachViewTypeDelegate : ViewTypeDelegate<com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem>() {
    override fun createViewHolder(parent: ViewGroup) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vkim_history_attach_loading, parent, false)) {}

    /**
     * Nothing to fill: the row is the same for every LoadingItem.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem) {}
}
