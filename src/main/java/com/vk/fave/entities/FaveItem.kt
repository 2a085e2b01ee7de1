/*
 * Represents one favorite with its type string, mark flag, timestamp, tags and Favable content,
 * and converts itself to and from the Serializer stream format. Content passes through
 * FaveConverter in both directions, and CREATOR rebuilds items through the stream constructor.
 */
package com.vk.fave.entities

import com.vk.core.serialize.Serializer
import com.vk.dto.favorites.Favable
import com.vk.fave.FaveConverter
import java.util.ArrayList

/**
 * Favorites item
 */
class FaveItem(private val type: String, val isMarked: Boolean, val timestamp: Long, val tags: List<FaveTag>, val content: Favable) : Serializer.StreamParcelableAdapter() {

    /**
     * A null type string becomes empty and a null tag list becomes an empty list;
     * FaveConverter.readContent reads the content from what remains of the stream.
     */
    constructor(s: Serializer) : this(s.readString().orEmpty(), s.readBoolean(), s.readLong(), s.readArrayList(FaveTag::class.java.classLoader) ?: ArrayList(), FaveConverter.readContent(s))

    override fun serializeTo(s: Serializer) {
        with(s) {
            writeString(type)
            writeBoolean(isMarked)
            writeLong(timestamp)
            writeParcelableList(tags)
            writeString(type)
            // The converter's result is cast to StreamParcelable, so any other result type throws
            // ClassCastException here.
            writeParcelable(FaveConverter.asParcelable(content) as Serializer.StreamParcelable)
        }
    }

    /**
     * Equality compares only type and content, so two items that differ in isMarked, timestamp or
     * tags are still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FaveItem

        if (type != other.type) return false
        if (content != other.content) return false

        return true
    }

    /**
     * The hash uses the same two fields as equals, which keeps equal items at equal hashes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    /**
     * The copy reuses this item's tags list reference rather than copying it.
     */
    fun withContent(source: Favable): FaveItem {
        return FaveItem(type, isMarked, timestamp, tags, source)
    }

    fun withTags(source: List<FaveTag>): FaveItem {
        return FaveItem(type, isMarked, timestamp, source, content)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<FaveItem> = object : Serializer.Creator<FaveItem>() {

            override fun createFromSerializer(s: Serializer): FaveItem {
                return FaveItem(s)
            }

            override fun newArray(size: Int): Array<FaveItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
