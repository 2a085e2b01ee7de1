package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

/**
 * The owner of a feed item: a user or a community (negative id), with its name and photo.
 */
class Owner(var uid: Int = 0, var name: String? = null, var avatar: String? = null) : Serializer.StreamParcelableAdapter() {
    var isVerified = false
    var permissions: OwnerPermissions? = null

    /** Fills this owner in the order serializeTo writes and returns it. */
    fun readFrom(s: Serializer): Owner {
        uid = s.readInt()
        name = s.readString()
        avatar = s.readString()
        isVerified = s.readBoolean()
        permissions = s.readStreamParcelable(OwnerPermissions::class.java.classLoader)
        return this
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(uid)
        s.writeString(name)
        s.writeString(avatar)
        s.writeBoolean(isVerified)
        s.writeStreamParcelable(permissions)
    }

    companion object {
        @JvmField
        val CREATOR = OwnerCreator()
    }
}
