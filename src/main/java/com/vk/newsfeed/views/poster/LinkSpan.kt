package com.vk.newsfeed.views.poster

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.vk.common.links.LinkProcessor
import com.vk.core.extensions.ViewGroupExt

// Clickable span that opens its link and draws it underlined in the editor's link color
internal class LinkSpan(private val link: String, private val posterEditText: PosterEditText) : ClickableSpan() {
    override fun onClick(view: View) {
        ViewGroupExt.runAction {
            view.context?.let {
                LinkProcessor.openLink(it, link)
            }
        }
    }

    /**
     * Applies the default link styling first, then overrides its color and forces the underline.
     *
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = posterEditText.getLinkColor()
        ds.isUnderlineText = true
    }
}
