/*
 * Base for the previews of attachments in a post being written. It owns the item view, clips it to
 * rounded corners when the radius is positive, and leaves binding to subclasses.
 */
package com.vk.newsfeed.holders.zhukov

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vk.dto.common.Attachment

/**
 * The preview of one attachment of a post being written, at its index in the list, with rounded corners.
 */
abstract class BaseHolder(val itemView: View, radius: Int) : View.OnClickListener {
    var index = 0

    init {
        if (radius > 0) {
            itemView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline uses the view's current size each time it is requested, so the
                    // rounding follows resizes.
                    outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                }
            }
            // Without clipping, the outline would not trim the drawn content to the rounded
            // corners.
            itemView.clipToOutline = true
        }
    }

    abstract fun bind(item: Attachment)

    /** A tap with no listener to report it to does nothing. */
    override fun onClick(v: View) {
    }
}
