package com.vk.dto.newsfeed

import com.vk.dto.common.Attachment

/**
 * A comment as the feed previews it; author is null when the profiles lack it.
 */
class CommentPreview(
        val id: Int,
        val text: String,
        val attachments: List<Attachment?>?,
        val author: Owner?,
        val date: Int,
        val isDeleted: Boolean)
