/*
 * Casts an attachment to PhotoAttachment and returns its photo after setting its selected flag to
 * false; a non-photo attachment throws ClassCastException.
 */
package com.vk.newsfeed.holders.attachments.comments

import com.vk.dto.common.Attachment
import com.vk.dto.photo.Photo
import com.dalsaza.lite.attachments.PhotoAttachment

object PhotoExtractor {

    fun extractPhoto(attach: Attachment): Photo = (attach as PhotoAttachment).photo.apply { isSelected = false }
}
