/*
 * Describes a feed owner parsed from a user or community object, writable through public vars and
 * serialized field by field. readFrom restores an instance in the same order serializeTo writes,
 * including the nested permissions.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import com.vk.dto.common.VerifyInfo
import org.json.JSONObject

/**
 * The owner of a feed item: a user or a community (negative id), with its name and photo.
 */
class Owner(var uid: Int = 0, var name: String? = null, photo: String? = null) : Serializer.StreamParcelableAdapter() {
    /** The photo's address; empty when the owner has none. */
    var photo: String = photo.orEmpty()
    var isVerified = false
    var permissions: OwnerPermissions? = null

    /**
     * Built anew on each read from isVerified, with the ministry mark always false.
     */
    val verifyInfo: VerifyInfo
        get() = VerifyInfo(isVerified, false)

    fun getId() = uid

    /** The photo for a view of this size; the owner keeps one. */
    fun getAvatar(size: Int): String = photo

    fun getPhotoUrl() = photo

    fun getAvatarUrl() = photo

    /** Fills this owner in the order serializeTo writes and returns it. */
    fun readFrom(s: Serializer): Owner {
        uid = s.readInt()
        name = s.readString()
        // A null string read back becomes empty, keeping photo non-null as the constructor does.
        photo = s.readString().orEmpty()
        isVerified = s.readBoolean()
        permissions = s.readStreamParcelable(OwnerPermissions::class.java.classLoader)
        return this
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(uid)
        s.writeString(name)
        s.writeString(photo)
        s.writeBoolean(isVerified)
        s.writeStreamParcelable(permissions)
    }

    companion object {
        @JvmField
        val CREATOR = OwnerCreator()

        /** A user ({id, first_name, last_name, photo_100}) or, with group set, a community under its negative id. */
        fun parse(json: JSONObject, group: Boolean): Owner {
            val name = if (group) json.optString("name") else json.optString("first_name") + " " + json.optString("last_name")
            // Communities get the negated id, so group id 42 becomes uid -42. A user's name joins
            // first and last name with one space, so "A" and "B" give "A B".
            return Owner(if (group) -json.optInt("id") else json.optInt("id"), name, json.optString("photo_100", null)).apply {
                isVerified = json.optInt("verified") == 1
            }
        }
    }
}
