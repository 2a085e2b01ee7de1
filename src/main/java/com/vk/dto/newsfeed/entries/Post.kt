package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Activity
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * A wall post in the feed, with the likes or comments shown under it; a post still being published is not done.
 */
class Post(val ownerId: Int, val postId: Int, val text: String, val activity: Activity?, var status: Status = Status.DONE) : NewsEntry() {
    enum class Status {
        PUBLISHING, DONE;

        val isDone: Boolean
            get() = this == DONE
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(postId)
        s.writeString(text)
        s.writeStreamParcelable(activity)
        s.writeInt(status.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Post>() {
            override fun createFromSerializer(s: Serializer) = Post(s.readInt(), s.readInt(), s.readString() ?: "",
                    s.readStreamParcelable(Activity::class.java.classLoader), Status.values()[s.readInt()])

            override fun newArray(size: Int) = arrayOfNulls<Post>(size)
        }

        fun parse(json: JSONObject, profiles: SparseArray<Owner>?) = Post(json.optInt("source_id"), json.optInt("post_id"),
                json.optString("text"), json.optJSONObject("activity")?.let { Activity.parse(it, profiles) })
    }
}
