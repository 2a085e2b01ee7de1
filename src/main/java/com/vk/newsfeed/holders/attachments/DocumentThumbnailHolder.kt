/*
 * Binds a document attachment to a preview row and routes taps. A restricted document shows a
 * short message; any other opens its URL through the link processor. bind ignores attachments that
 * are not documents, leaving the row and the document used for taps as they were.
 */
package com.vk.newsfeed.holders.attachments

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.DocumentAttachment
import com.vk.common.links.LinkProcessor
import com.vk.dto.common.Attachment
import com.vk.imageloader.view.VKImageView

/**
 * A document's preview picture with its title and extension; a tap opens it, or says why a restricted one won't.
 */
class DocumentThumbnailHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.attach_doc_thumb, parent, false)),
        View.OnClickListener {
    /**
     * The !! makes construction fail if the inflated layout lacks this id.
     */
    private val thumbView: VKImageView = itemView.findViewById(R.id.attach_doc_thumb_image)!!
    private val titleView: TextView = itemView.findViewById(R.id.attach_doc_thumb_title)!!
    private var doc: DocumentAttachment? = null

    /** Mode 0, a posting preview, keeps the title to one line. */
    fun setMode(mode: Int) {
        titleView.maxLines = if (mode == 0) 1 else 2
    }

    fun bind(item: Attachment) {
        val doc = item as? DocumentAttachment ?: return
        this.doc = doc
        titleView.text = itemView.resources.getString(R.string.attach_doc_title, doc.title, doc.ext)
        thumbView.load(doc.thumb)
        // The listener is set on bind, not in the constructor, so a row never bound has no click
        // handling.
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // doc is null only until the first document is bound.
        val doc = doc ?: return
        if (doc.isRestricted) Toast.makeText(v.context, R.string.attach_doc_restricted, Toast.LENGTH_SHORT).show()
        else LinkProcessor.openLink(v.context, doc.url)
    }
}
