/*
 * Fetches one page of a dialog's attachments of one media type from the server and turns each into
 * a HistoryAttach. Nothing is cached, and the returned page carries the offset to pass as the next
 * command's offset.
 */
package com.vk.im.engine.commands.messages

import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.models.attaches.HistoryAttach
import org.json.JSONObject

/** A page of a dialog's attaches; the next page starts at [nextOffset]; [hasMore]: it exists. */
class HistoryAttachesPage(val list: List<HistoryAttach>, val nextOffset: Int, val hasMore: Boolean)

/** A page of a dialog's attaches of [mediaType] ("link" or "audio"), from [offset] (messages.getHistoryAttachments). */
class HistoryAttachesGetCmd(private val dialogId: Int, private val mediaType: String, private val offset: Int, private val count: Int) : ImEngineCmd<HistoryAttachesPage> {
    override fun execute(env: ImEnvironment): HistoryAttachesPage {
        val r = ApiRequest<JSONObject>("messages.getHistoryAttachments").param("peer_id", dialogId).param("media_type", mediaType)
            .param("offset", offset).param("count", count).executeSync().getJSONObject("response")
        val items = r.getJSONArray("items")
        // Items whose attachment has no object under mediaType are dropped here, yet they still
        // advance the offset below.
        val list = (0 until items.length()).mapNotNull { items.getJSONObject(it).getJSONObject("attachment").optJSONObject(mediaType) }.map {
            // With no "id", the url's hash stands in; it may be zero or negative, so isIdValid can
            // be false.
            HistoryAttach(it.optInt("id", it.optString("url").hashCode()), it.optString("title"), it.optString("url"))
        }
        // More pages exist while the offset past this page is below the server's total: offset 0,
        // 50 items and count 120 give nextOffset 50 and hasMore true.
        return HistoryAttachesPage(list, offset + items.length(), offset + items.length() < r.optInt("count"))
    }
}
