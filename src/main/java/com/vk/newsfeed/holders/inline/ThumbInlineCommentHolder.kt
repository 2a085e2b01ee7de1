/*
 * Extends the inline comment row with a thumbnail of the comment's first photo and with helpers
 * that open photos, videos and documents as links. photos keeps, in their original order, the
 * attachments the photo filter accepts, minus albums. Both the thumbnail and openPhoto index into
 * that list. A tap on the thumbnail opens photo 0; any other tap falls back to opening the author.
 */
package com.vk.newsfeed.holders.inline

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.AlbumAttachment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.common.links.LinkProcessor
import com.vk.core.util.Screen
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.Post
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.holders.attachments.comments.PhotoAttachmentFilter
import com.vk.newsfeed.holders.attachments.comments.PhotoExtractor

/**
 * An inline comment with the first of its photos beside the text; a tap on the photo opens it. A comment without
 * text is compact.
 */
open class ThumbInlineCommentHolder(layoutId: Int, parent: ViewGroup) : InlineCommentHolder(layoutId, parent) {
    protected val firstThumbView: VKImageView = itemView.findViewById(R.id.inline_comment_thumb)!!
    protected var compactTargetView: View? = null
    /**
     * Set in bind when the comment's text is null or blank.
     */
    protected var isCompact = false
    /**
     * Nothing clears this once it is set, so openPhoto uses it over findTargetView for every later
     * index.
     */
    private var transitionView: View? = null

    init {
        // The thumbnail gets the same listener as the row; onClick tells the two apart by the
        // view.
        firstThumbView.setOnClickListener(this)
    }

    /** The view a photo opens from: by its index among the comment's photos. */
    protected open fun findTargetView(thumbIndex: Int): View = firstThumbView

    protected val photos: List<Attachment?>
        get() = comment?.attachments?.filter { it != null && PhotoAttachmentFilter.isPhotoAttachment(it) && it !is AlbumAttachment }.orEmpty()

    override fun bind(item: Post) {
        super.bind(item)
        isCompact = comment?.text.isNullOrBlank()
        val first = photos.firstOrNull()
        // The thumbnail is hidden when the comment has no photo, but bindThumb still runs and
        // loads null.
        firstThumbView.visibility = if (first == null) View.GONE else View.VISIBLE
        bindThumb(firstThumbView, first)
    }

    protected fun bindThumb(view: VKImageView, attachment: Attachment?) {
        // Requests the image for a 96 dp width; an attachment that is not a PhotoAttachment loads
        // null.
        view.load((attachment as? PhotoAttachment)?.photo?.getImageByWidth(Screen.dp(96))?.url)
    }

    protected fun setTransitionView(view: View) {
        transitionView = view
    }

    override fun onClick(v: View) {
        if (v == firstThumbView) {
            setTransitionView(firstThumbView)
            openPhoto(0)
        } else {
            super.onClick(v)
        }
    }

    /** Opens the photo at this index among the comment's photos, at its largest size. */
    protected fun openPhoto(index: Int) {
        // Stops when the index is out of range or no photo can be extracted from the attachment.
        val photo = photos.getOrNull(index)?.let(PhotoExtractor::extractPhoto) ?: return
        val view = transitionView ?: findTargetView(index)
        // The chosen view only supplies the context for opening the link.
        photo.getImageByWidth(Int.MAX_VALUE)?.let { LinkProcessor.openLink(view.context, it.url) }
    }

    protected fun openVideo(video: VideoAttachment) {
        LinkProcessor.openLink(itemView.context, "https://vk.com/video${video.video.oid}_${video.video.vid}")
    }

    protected fun openDocument(doc: DocumentAttachment) {
        LinkProcessor.openLink(itemView.context, doc.url)
    }
}
