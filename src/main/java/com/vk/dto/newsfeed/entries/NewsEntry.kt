package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/**
 * An entry of the news feed.
 */
abstract class NewsEntry : Serializer.StreamParcelableAdapter()
