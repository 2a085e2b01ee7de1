/*
 * Wraps a DocumentThumbnailHolder for the posting attachments preview, reusing its itemView and
 * adding a highlight overlay on a frame inside it. Item clicks go to the preview listener given
 * through setPreviewListener and report this holder's index; without a listener, the base class
 * handles the click. Clicks on the overlay report onOverlayClick with the same index. The inner
 * view is stretched to fill the item.
 */
package com.vk.newsfeed.holders.zhukov

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.dto.common.Attachment
import com.vk.newsfeed.holders.attachments.DocumentThumbnailHolder
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfaces
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfacesHolder
import com.dalsaza.lite.attachments.DocumentAttachment

open class DocThumbHolder(private val holder: DocumentThumbnailHolder, radius: Int) :
        BaseHolder(holder.itemView, radius),
    AttachmentsPreviewInterfacesHolder {
    private val frameHolder: PostingHoldersOverlay
    private var previewListener: AttachmentsPreviewInterfaces? = null

    init {
        val frameLayout = holder.itemView.findViewById<FrameLayout>(2131361973)!!
        frameHolder = PostingHoldersOverlay(frameLayout,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener is read at click time, so one set after construction is still
                    // used.
                    val previewListener = previewListener
                    previewListener?.onOverlayClick(index)
                }
            })
        holder.setMode(0)
        val inner = holder.itemView.findViewById<View>(2131361957)
        // Changes the existing params in place; if the inner view or its params are null, nothing
        // happens.
        inner?.layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun bind(item: Attachment) {
        holder.bind(item)
        // Such documents are handled by the thumbnail holder itself
        val l: View.OnClickListener = if (item is DocumentAttachment && item.isRestricted) {
            holder
        } else {
            this
        }
        holder.itemView.setOnClickListener(l)
    }

    override fun setPreviewListener(clickListener: AttachmentsPreviewInterfaces) {
        this.previewListener = clickListener
    }

    override fun setHighlighted(highlighted: Boolean) {
        // This only toggles the overlay and leaves the thumbnail content unchanged.
        frameHolder.setOverlayVisible(highlighted)
    }

    protected fun getPreviewListener(): AttachmentsPreviewInterfaces? {
        return previewListener
    }

    override fun onClick(v: View) {
        val previewListener = previewListener
        previewListener?.onAttachmentClick(index)
                ?: super.onClick(v)
    }
}
