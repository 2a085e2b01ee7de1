/*
 * Models one feed activity block: a likes summary (type 0), a single comment (type 1) or a list of
 * comments (type 2), with the authors and avatar photo strings collected for it.
 * ActivityParser.parse turns a JSON object into an Activity, using the supplied profiles map to
 * resolve user ids into Owner entries and photos. Comment.parse builds each comment through
 * CommentPreviewParser. serializeTo and CREATOR write and read the same five fields in the same
 * order.
 */
package com.vk.dto.newsfeed

import android.util.SparseArray
import com.dalsaza.lite.NewsComment
import com.vk.core.extensions.SerializerExt
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.StreamParcelableAdapter
import com.vk.dto.common.Attachment
import org.json.JSONObject

class Activity(
        val type: Int = 0,
        val likesText: String? = null,
        val users: SparseArray<Owner>? = null,
        val photos: ArrayList<String> = ArrayList(),
        val comments: ArrayList<Comment>? = null
) : StreamParcelableAdapter() {

    /**
     * The write order here must match the reads in ActivityParser.CREATOR: type, likesText, users,
     * photos, comments.
     */
    override fun serializeTo(s: com.vk.core.serialize.Serializer) = with(s) {
        writeInt(type)
        writeString(likesText)
        SerializerExt.writeSparseArray(this, users)
        writeStringList(photos)
        writeStreamParcelableList(comments)
    }

    override fun equals(other: Any?) = (this === other)
            || (other is Activity && type == other.type
            && likesText == other.likesText
            && users == other.users
            && photos == other.photos
            && comments == other.comments)

    /**
     * Combines the same five fields that equals compares using the 31-multiplier scheme, and null
     * fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (likesText?.hashCode() ?: 0)
        result = 31 * result + (users?.hashCode() ?: 0)
        result = 31 * result + photos.hashCode()
        result = 31 * result + (comments?.hashCode() ?: 0)
        return result
    }

    /**
     * A comment shown under a post in the feed: its author, text and attachments.
     */
    class Comment(val id: Int, val fromId: Int, val text: String, val attachments: List<Attachment?>?) : StreamParcelableAdapter(), NewsComment {
        /**
         * Must stay in step with CREATOR below, which reads id, fromId, text and then the
         * attachment list, turning a null text into an empty string.
         */
        override fun serializeTo(s: Serializer) {
            s.writeInt(id)
            s.writeInt(fromId)
            s.writeString(text)
            s.writeStreamParcelableList(attachments)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Comment>() {
                override fun createFromSerializer(s: Serializer) = Comment(s.readInt(), s.readInt(), s.readString() ?: "",
                        s.readStreamParcelableArrayList(Comment::class.java.classLoader))

                override fun newArray(size: Int) = arrayOfNulls<Comment>(size)
            }

            /**
             * Takes id, text and attachments from the preview parser but reads fromId straight
             * from the JSON, so a missing from_id gives 0; the author, date and deleted flag from
             * the preview are not kept.
             */
            fun parse(json: JSONObject, profiles: SparseArray<Owner>?): Comment {
                val preview = CommentPreviewParser().parse(json, profiles)
                return Comment(preview.id, json.optInt("from_id"), preview.text, preview.attachments)
            }
        }
    }

    override fun toString() = "Activity(type=$type, likesText=$likesText, users=$users, photos=$photos, comments=$comments)"

    @Suppress("UNCHECKED_CAST")
    companion object ActivityParser {
        @JvmField
        val CREATOR = object : Serializer.Creator<Activity>() {
            override fun createFromSerializer(serializer: Serializer) = Activity(
                    serializer.readInt(),
                    serializer.readString(),
                    SerializerExt.readSparseArray(serializer, Owner::class.java.classLoader),
                    serializer.readStringArrayList()!!,
                    serializer.readStreamParcelableArrayList(Activity.Comment::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<com.vk.dto.newsfeed.Activity>(size)
        }

        /**
         * Dispatches on the type string. A missing type key makes getString throw, and any unknown
         * value throws IllegalArgumentException. With null profiles, no users or photos are
         * collected.
         */
        fun parse(source: JSONObject, profiles: SparseArray<Owner>?): Activity {
            val type = source.getString("type")
            when (type) {
                "likes" -> {
                    val jsonLikes = source.getJSONObject(type)
                    val likesText = jsonLikes.getString("text")
                    // Likes keep the default type 0 and leave users and comments null; only the
                    // photos of the liked users are recorded.
                    val activity = Activity(likesText = likesText)
                    if (profiles != null) {
                        val jsonLikeUsers = jsonLikes.getJSONArray("user_ids")
                        // For an empty user_ids array the range is 0..-1, so the body never runs;
                        // ids missing from profiles are skipped.
                        for (i in 0..jsonLikeUsers.length() - 1) {
                            val userId = jsonLikeUsers.getInt(i)
                            profiles.get(userId)?.let { activity.photos.add(it.photo) }
                        }
                    }
                    return activity
                }
                "comment" -> {
                    val jsonComment = source.getJSONObject(type)
                    val activity = Activity(type = 1, users = SparseArray(), comments = ArrayList(1))
                    val comment = Comment.parse(jsonComment, profiles)
                    activity.comments?.add(comment)
                    if (profiles != null) {
                        profiles.get(comment.fromId)?.let {
                            activity.users?.put(comment.fromId, it)
                            activity.photos.add(it.photo)
                        }
                    }
                    return activity
                }
                "comments" -> {
                    // Unlike the other branches, the array is read from the fixed key "comments"
                    // on the source object itself.
                    val jsonComments = source.getJSONArray("comments")
                    val activity = Activity(type = 2, users = SparseArray(), comments = ArrayList(jsonComments.length()))
                    for (i in 0..jsonComments.length() - 1) {
                        val jsonComment = jsonComments.getJSONObject(i)
                        val comment = Comment.parse(jsonComment, profiles)
                        activity.comments?.add(comment)
                        if (profiles != null) {
                            // users is keyed by author id, so repeated authors collapse into one
                            // entry, but photos gets one entry per comment: two comments from user
                            // 5 give one users entry and two photos.
                            profiles.get(comment.fromId)?.let {
                                activity.users?.put(comment.fromId, it)
                                activity.photos.add(it.photo)
                            }
                        }
                    }
                    return activity
                }
                else -> throw IllegalArgumentException("illegal activity type: $type")
            }
        }
    }

}
