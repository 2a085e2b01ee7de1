/*
 * Connects a RecyclerView to a StickyDateBehaviour built from the label and list controllers.
 * setAttached adds or removes a ScrollListener that drives updates as the list scrolls, and
 * refresh forces an animated update on demand.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl

import android.support.v7.widget.RecyclerView

import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date.StickyDateBehaviour
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date.StickyDateLabelController
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date.StickyDateListController

class StickyDateController(listRv: RecyclerView,
                           labelController: StickyDateLabelController,
                           listController: StickyDateListController) {

    private var attached: Boolean = false
    private val listRecyclerView: RecyclerView
    private val behaviour: StickyDateBehaviour
    private val scrollListener: ScrollListener

    init {
        this.listRecyclerView = listRv
        this.behaviour = StickyDateBehaviour(labelController, listController)
        this.scrollListener = ScrollListener(behaviour)
        // The label is hidden at construction, before any listener is attached or refresh is
        // called.
        labelController.setVisible(false)
    }

    /**
     * Does not depend on attachment, so it can update the label before setAttached(true) is
     * called.
     */
    fun refresh() = behaviour.updateAnimated(true)

    fun setAttached(attach: Boolean) {
        // Repeated calls with the same value return here, so scrollListener is passed to addOnScrollListener or
        // removeOnScrollListener only once per change of state.
        if (attached == attach) return

        attached = attach
        if (attached) listRecyclerView.addOnScrollListener(scrollListener)
        else listRecyclerView.removeOnScrollListener(scrollListener)
    }

}
