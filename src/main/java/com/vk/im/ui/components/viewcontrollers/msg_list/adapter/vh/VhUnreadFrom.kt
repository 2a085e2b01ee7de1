/*
 * A list row whose bind does nothing, so it keeps showing the view it was built with, whatever
 * entry is bound.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs

class VhUnreadFrom(itemView: View) : VhBase(itemView) {

    override fun bind(bindArgs: VhBindArgs) {
        // nop
    }

    companion object
}
