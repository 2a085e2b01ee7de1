/*
 * Shows an inline comment under a post with a second large photo thumb next to the first thumb
 * view, which the parent class owns. Both bind and onClick look up the comment by commentIndex in
 * the post's activity and build the same filtered photo list, so the second thumb always stands
 * for that list's last element. Clicks on the second thumb open the photo viewer at index 1, and
 * every other click goes to the parent.
 */
package com.vk.newsfeed.holders.inline

import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.drawable.ScalingUtils
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.isDoubleClick
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.attachments.AlbumAttachment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment

class BigThumbInlineCommentHolder(parent: ViewGroup) : ThumbInlineCommentHolder(2131493620, parent) {
    private val thumbView: VKImageView = itemView.findViewById(2131363819)!!

    init {
        thumbView.setPlaceholderColor(VKThemeHelper.resolveColor(2130968869))
        thumbView.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        // Clicks on this thumb reach onClick below, which tells it apart from the parent's views.
        thumbView.setOnClickListener(this)
    }

    /**
     * Picks the view for the opening transition: in compact mode the parent's compact view if
     * there is one, else the first thumb; otherwise index 0 maps to the first thumb and any other
     * index to this second thumb.
     */
    override fun findTargetView(thumbIndex: Int): View {
        return if (isCompact) compactTargetView ?: firstThumbView else {
            when(thumbIndex) {
                0 -> firstThumbView
                else -> thumbView
            }
        }
    }

    override fun bind(item: Post) {
        // A missing activity, comment or attachment list returns early and leaves this thumb's
        // visibility as the previous bind set it.
        super.bind(item)
        val activity = item.activity ?: return
        val entry = activity.comments?.getOrNull(commentIndex) ?: return
        // Albums are dropped, so they neither count toward the two-photo check nor become the
        // second thumb.
        val attachments = entry.attachments?.filter { it is PhotoAttachment && it !is AlbumAttachment } ?: return

        // The second thumb is shown only when the comment has exactly two photos
        if (attachments.size != 2) {
            thumbView.visibility = View.GONE
        } else {
            bindThumb(thumbView, attachments.last())
            thumbView.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // Selection state is cleared on every click, including clicks passed to the parent.
        setSelectedState(false)
        if (v == thumbView) {
            // A rapid repeated click is ignored, so the viewer is not opened twice.
            if (!isDoubleClick()) {
                setTransitionView(thumbView)
                val activity = item.activity ?: return
                val entry = activity.comments?.getOrNull(commentIndex) ?: return
                val attachments = entry.attachments?.filter { it is PhotoAttachment && it !is AlbumAttachment } ?: return
                val att = attachments.last()
                // Index 1 is passed because this thumb shows the second photo in the list.
                when (att) {
                    is PhotoAttachment -> openPhoto(1)
                    is VideoAttachment -> openVideo(att)
                    is DocumentAttachment -> if (att.isViewable) openDocument(att)
                }
            }
        } else {
            super.onClick(v)
        }
    }
}
