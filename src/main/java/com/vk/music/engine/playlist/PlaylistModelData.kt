/*
 * Mutable holder for a playlist, a position, a name, a shuffle flag, total and offset counters, a
 * nextFrom string and loaded tracks, written to and read from the Serializer stream format.
 * serializeTo writes the fields in one fixed order, the secondary constructor reads them back in
 * that same order, and CREATOR builds instances through that constructor. Every field has a
 * default, so an empty instance can be created and filled in later.
 */
package com.vk.music.engine.playlist

import com.vk.core.serialize.Serializer
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist

class PlaylistModelData(
        var playlist: Playlist? = null,
        var position: Int = 0,
        var name: String? = null,
        var shuffled: Boolean = true,
        var totalCount: Int = 0,
        var offset: Int = 0,
        var nextFrom: String? = null,
        var tracks: ArrayList<MusicTrack>? = null
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads must keep the exact order and types of serializeTo, or every later field is read
     * from the wrong bytes.
     */
    constructor(source: Serializer) : this(
            source.readStreamParcelable(Playlist::class.java.classLoader) as Playlist?,
            source.readInt(),
            source.readString(),
            source.readBoolean(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readStreamParcelableArrayList(MusicTrack::class.java.classLoader))

    override fun serializeTo(dest: Serializer) {
        dest.writeStreamParcelable(playlist)
        dest.writeInt(position)
        dest.writeString(name)
        dest.writeBoolean(shuffled)
        dest.writeInt(totalCount)
        dest.writeInt(offset)
        dest.writeString(nextFrom)
        // Written as a list, while the constructor reads it back as an ArrayList.
        dest.writeStreamParcelableList(tracks)
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<PlaylistModelData>() {

            override fun createFromSerializer(serializer: Serializer): PlaylistModelData = PlaylistModelData(serializer)

            override fun newArray(size: Int): Array<PlaylistModelData?> = arrayOfNulls(size)
        }
    }
}
