/*
 * Gives each part holder one Corners instance that setCorners overwrites in place, so readers
 * always see the latest values.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.base

import com.vk.im.ui.views.Corners

/** A holder of a message part, whose corners follow its place in the bubble. */
abstract class BaseViewHolder {
    val corners = Corners()

    /** Copies [corners]; the caller may reuse its instance. */
    fun setCorners(corners: Corners) {
        this.corners.update(corners.topLeft, corners.topRight, corners.bottomRight, corners.bottomLeft)
    }
}
