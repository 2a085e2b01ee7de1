/*
 * Opens the first topic of a board topics response, if any, with the stored ids and offset, then
 * reports success to the optional callback.
 */
package com.vk.common.links

import android.content.Context

import com.dalsaza.lite.api.board.BoardGetTopics
import com.dalsaza.lite.fragments.c.Builder

import io.reactivex.functions.Consumer

internal class BoardTopicConsumer(private val ownerId: Int, private val topicId: Int, private val position: Int, private val context: Context, private val callback: OpenCallback?) : Consumer<BoardGetTopics.BoardGetTopicsResponse> {
    override fun accept(response: BoardGetTopics.BoardGetTopicsResponse) {
        val topic = response.topics?.firstOrNull()
        topic?.apply {
            // Bit 0 of flags marks the topic closed, e.g. flags 3 gives true.
            val closed = (flags and 1) > 0
            Builder(topicId, -ownerId, title)
                .setOffset(position)
                .setLastComment(true, commentsCount)
                .setClosed(closed)
                .show(context)
        }
        // Runs even when the response had no topics.
        callback?.onSuccess()
    }
}
