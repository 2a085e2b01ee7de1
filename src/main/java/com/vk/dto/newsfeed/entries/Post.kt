/*
 * Parses a feed post with its activity and attachments and round-trips it through the Serializer
 * in a fixed field order that CREATOR mirrors. Status is never read from JSON, so a parsed post is
 * always DONE; only a caller passing PUBLISHING makes one pending.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.dalsaza.lite.attachments.AttachmentUtils
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.favorites.Favable
import com.vk.dto.newsfeed.Activity
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * A wall post in the feed, with its attachments and the likes or comments shown under it; a post still being
 * published is not done.
 */
class Post(val ownerId: Int, val postId: Int, val text: String, val activity: Activity?, var status: Status = Status.DONE) : NewsEntry(), Favable {
    enum class Status {
        PUBLISHING, DONE;

        val isDone: Boolean
            get() = this == DONE
    }

    var attachments: List<Attachment?> = emptyList()
    override var isFavorite = false

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(postId)
        s.writeString(text)
        s.writeStreamParcelable(activity)
        // Status goes out as its ordinal and comes back through values(), so reordering PUBLISHING
        // and DONE would change what stored posts read back as.
        s.writeInt(status.ordinal)
        s.writeStreamParcelableList(attachments)
        s.writeBoolean(isFavorite)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Post>() {
            // A null text read back becomes empty to fit the non-null property, and a null
            // attachment list becomes an empty one.
            override fun createFromSerializer(s: Serializer) = Post(s.readInt(), s.readInt(), s.readString() ?: "",
                    s.readStreamParcelable(Activity::class.java.classLoader), Status.values()[s.readInt()]).apply {
                attachments = s.readStreamParcelableArrayList<Attachment>(Attachment::class.java.classLoader).orEmpty()
                isFavorite = s.readBoolean()
            }

            override fun newArray(size: Int) = arrayOfNulls<Post>(size)
        }

        fun parse(json: JSONObject, profiles: SparseArray<Owner>?) = Post(json.optInt("source_id"), json.optInt("post_id"),
                json.optString("text"), json.optJSONObject("activity")?.let { Activity.parse(it, profiles) }).apply {
            val list = json.optJSONArray("attachments")
            // With no attachments array the range is empty, so list!! is never reached. Entries
            // that are not objects are skipped, while a null returned by the parser stays in the
            // list.
            attachments = (0 until (list?.length() ?: 0)).mapNotNull { list!!.optJSONObject(it) }.map { AttachmentUtils.parse(it, profiles) }
            isFavorite = json.optBoolean("is_favorite")
        }
    }
}
