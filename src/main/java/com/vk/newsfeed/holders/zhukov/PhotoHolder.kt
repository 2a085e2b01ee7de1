/*
 * Shows a photo attachment inside a FrameLayout for the posting preview, with center crop, a
 * theme-colored placeholder, and an overlay used for highlighting. Item clicks report
 * onAttachmentClick with the holder's index to the preview listener, and overlay clicks report
 * onOverlayClick; without a listener, the base class handles item clicks. The create factory
 * builds the FrameLayout and image view in code, then passes radius 0 and leaves downscaling on.
 */
package com.vk.newsfeed.holders.zhukov

import android.graphics.drawable.ColorDrawable
import android.support.design.R
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.dto.common.Attachment
import com.vk.dto.common.ImageSize
import com.vk.im.ui.views.ScaleType
import com.vk.im.ui.views.FrescoImageView
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfaces
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfacesHolder
import com.dalsaza.lite.attachments.PhotoAttachment

/**
 * downscale defaults to true; passing false turns off image downscaling and the fade-in.
 */
open class PhotoHolder(frameLayout: FrameLayout, radius: Int, downscale: Boolean = true) : BaseHolder(frameLayout, radius), View.OnClickListener,
    AttachmentsPreviewInterfacesHolder {
    private val imageView = itemView.findViewById<FrescoImageView>(R.id.image)!!
    private var previewListener: AttachmentsPreviewInterfaces? = null
    private val clickHolder: PostingHoldersOverlay

    init {
        clickHolder = PostingHoldersOverlay(frameLayout,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val previewListener = previewListener
                        previewListener?.onOverlayClick(index)
                    }
                })
        imageView.setScaleType(ScaleType.CENTER_CROP)
        imageView.setPlaceholder(ColorDrawable(VKThemeHelper.resolveColor(2130969518)))
        imageView.setWithImageDownscale(downscale)
        // With downscaling off, the fade is also disabled, so the image appears without animation.
        if (!downscale) {
            imageView.setFadeDuration(0)
        }
        itemView.setOnClickListener(this)
    }

    override fun bind(item: Attachment) {
        // Other attachment types are ignored and keep whatever image an earlier bind set.
        if (item is PhotoAttachment) {
            // Any local image from an earlier bind is cleared before the remote sizes are set.
            imageView.setLocalImage(null as ImageSize?)
            imageView.setRemoteImage(item.photo.sizes)
        }
    }

    override fun setPreviewListener(clickListener: AttachmentsPreviewInterfaces) {
        this.previewListener = clickListener
    }

    override fun setHighlighted(highlighted: Boolean) {
        clickHolder.setOverlayVisible(highlighted)
    }

    protected fun getImageView(): FrescoImageView {
        return imageView
    }

    protected fun getPreviewListener(): AttachmentsPreviewInterfaces? {
        return previewListener
    }

    override fun onClick(v: View) {
        previewListener?.onAttachmentClick(index) ?: super.onClick(v)
    }

    companion object {
        fun create(parent: ViewGroup): PhotoHolder {
            val frameLayout = FrameLayout(parent.context)
            val imageView = FrescoImageView(parent.context)
            // The id must match the one looked up in the constructor, or the !! there throws.
            imageView.id = R.id.image
            frameLayout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            return PhotoHolder(frameLayout, 0)
        }
    }
}
