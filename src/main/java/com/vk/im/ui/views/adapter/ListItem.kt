/*
 * DelegationAdapter picks each row's delegate by getViewType; the default 0 suits lists with one
 * type.
 */
package com.vk.im.ui.views.adapter

/** An item of a list whose rows are made by the delegate of the item's view type. */
interface ListItem {
    fun getViewType(): Int = 0

    /** The id of the attach the item shows; 0 for rows that show none. */
    val attachId: Int
        get() = 0
}
