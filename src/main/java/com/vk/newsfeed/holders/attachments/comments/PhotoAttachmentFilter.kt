/*
 * Reports true only when the given attachment is a PhotoAttachment instance.
 */
package com.vk.newsfeed.holders.attachments.comments

import com.vk.dto.common.Attachment
import com.dalsaza.lite.attachments.PhotoAttachment

object PhotoAttachmentFilter {

    fun isPhotoAttachment(attach: Attachment) = attach is PhotoAttachment
}
