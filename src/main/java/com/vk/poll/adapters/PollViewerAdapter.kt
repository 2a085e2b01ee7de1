/*
 * Lists poll attachments, giving every new PollViewerHolder the ref passed to the constructor and
 * binding each row to the attachment at its position.
 */
package com.vk.poll.adapters

import android.view.ViewGroup
import com.vk.lists.SimpleAdapter
import com.dalsaza.lite.attachments.PollAttachment

class PollViewerAdapter(private val ref: String) : SimpleAdapter<PollAttachment, PollViewerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): PollViewerHolder {
        return PollViewerHolder(parent).apply { setRef(ref) }
    }

    override fun onBindViewHolder(holder: PollViewerHolder, position: Int) {
        holder.bind(getItemAt(position))
    }
}
