/*
 * Builds a CommentPreview from one comment JSON object, resolving the author through the optional
 * profiles map and parsing each attachment entry that is a JSON object.
 */
package com.vk.dto.newsfeed

import android.util.SparseArray
import com.dalsaza.lite.attachments.AttachmentUtils
import org.json.JSONObject

class CommentPreviewParser {
    fun parse(json: JSONObject, profiles: SparseArray<Owner>?): CommentPreview {
        val id = json.optInt("id")
        val author = profiles?.get(json.optInt("from_id"))
        val date = json.optInt("date")
        // Unless the JSON sets deleted explicitly, a comment counts as deleted when its author is
        // not found in profiles or profiles is null.
        val isDeleted = json.optBoolean("deleted", author == null)
        val text = json.optString("text").trim()
        val attachments = json.optJSONArray("attachments")?.let { attachmentsArr ->
            (0..attachmentsArr.length() - 1)
                    .mapNotNull { i -> attachmentsArr.optJSONObject(i) }
                    .map { AttachmentUtils.parse(it, profiles) }
        }
        return CommentPreview(id, text, attachments, author, date, isDeleted)
    }
}
