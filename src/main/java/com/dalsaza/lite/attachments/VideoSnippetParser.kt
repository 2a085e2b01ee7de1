/*
 * Turns a snippet's JSON into a VideoSnippetAttachment. It fills the video's owner name and photo
 * from the owners map, which is keyed by the video's oid. Every text field passes through
 * optString with a null fallback, so any missing field arrives as null.
 */
package com.dalsaza.lite.attachments

import android.util.SparseArray
import com.dalsaza.lite.api.ButtonAction
import com.vk.common.links.AwayLink
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * Reads a video snippet: the video (its owner's name and photo taken from the owners), the link with its texts, and
 * the button ({"title", "action": {"type", "url"}}) when there is one.
 */
object VideoSnippetParser {
    fun parse(json: JSONObject, owners: SparseArray<Owner>): VideoSnippetAttachment {
        val video = VideoFile(json.getJSONObject("video"))
        // When no owner is found, the owner name and photo stay as the VideoFile constructor left
        // them.
        owners.get(video.oid)?.let {
            video.ownerName = it.name
            video.ownerPhoto = it.photo
        }
        // A link object without "url" makes getString throw JSONException. With no link object at
        // all, the link is null.
        val link = json.optJSONObject("link")?.let { AwayLink(it.getString("url")) }
        val button = json.optJSONObject("button")
        // An action needs a "type", while its "url" may be missing and then becomes null. With no
        // button or no action object, action is null.
        val action = button?.optJSONObject("action")?.let { ButtonAction(it.getString("type"), it.optString("url", null)) }
        return VideoSnippetAttachment(video, link, json.optString("title", null), json.optString("description", null),
            json.optString("subtitle", null), json.optString("caption", null), json.optString("domain", null),
            button?.optString("title", null), action)
    }
}
