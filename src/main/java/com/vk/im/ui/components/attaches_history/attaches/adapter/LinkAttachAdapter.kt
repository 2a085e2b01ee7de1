/*
 * Sets up a list adapter that registers a link-attach delegate and a loading delegate under fixed
 * view-type keys, and passes a caller's callback to the link delegate only.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import com.vk.core.extensions.set
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter
import com.vk.im.ui.views.adapter.ListItem
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

class LinkAttachAdapter : DelegationAdapter() {

    companion object

    /**
     * Kept as a field so setCallback() reaches the same instance registered in delegates; the
     * loading delegate is created inline and never gets a callback.
     */
    private val linkAttachDelegate = LinkAttachViewTypeDelegate()

    init {
        // View type 0: link attaches, 1: loading indicator
        delegates.set(0, linkAttachDelegate as ViewTypeDelegate<ListItem>)
        delegates.set(1, LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>)
    }

    fun setCallback(callback: LinkAttachCallback) {
        linkAttachDelegate.setCallback(callback)
    }
}
