/*
 * Every load builds a fresh request for the block id and turns response.items into title and image
 * pairs in array order; a missing title becomes an empty string and a missing image null.
 */
package com.vk.music.artists.list

import com.vk.api.base.ApiRequest
import com.vk.music.fragment.FragmentDelegateActiveModel.ActiveModel
import org.json.JSONObject

/**
 * The items of a music catalog block whose items carry their own pictures.
 */
internal class MusicCustomImagesModelImpl(private val catalogBlockId: String) : ActiveModel {
    override fun load() = object : ApiRequest<List<ActiveModel.Item>>("audio.getCatalogBlockById") {
        override fun parse(json: JSONObject): List<ActiveModel.Item> {
            val items = json.getJSONObject("response").getJSONArray("items")
            return (0 until items.length()).map {
                val item = items.getJSONObject(it)
                ActiveModel.Item(item.optString("title"), item.optString("image", null))
            }
        }
    }.param("block_id", catalogBlockId).toUiObservable()
}
