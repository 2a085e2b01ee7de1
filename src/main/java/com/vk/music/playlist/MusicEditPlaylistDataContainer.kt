/*
 * Holds the state of a playlist edit: a changed flag, a position, title, description, cover thumb,
 * the playlist, its track list, and lists of removed tracks, attached tracks and reorder actions.
 * It is written to and read from a Serializer stream. serializeTo writes every field in a fixed
 * order, the Serializer constructor reads them back in that same order, and CREATOR builds
 * instances by calling that constructor.
 */
package com.vk.music.playlist

import com.vk.core.serialize.Serializer
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.dto.music.ReorderAudioAction
import com.vk.dto.music.Thumb

/**
 * All fields are mutable with defaults, so a no-argument instance has isChanged false, position 0,
 * null title, description, thumb, playlist and tracks, and three empty edit lists.
 */
class MusicEditPlaylistDataContainer(
  var isChanged: Boolean = false,
  var position: Int = 0,
  var title: String? = null,
  var description: String? = null,
  var thumb: Thumb? = null,
  var playlist: Playlist? = null,
  var tracks: ArrayList<MusicTrack>? = null,
  var removedTracks: ArrayList<MusicTrack> = arrayListOf(),
  var attachedTracks: ArrayList<MusicTrack> = arrayListOf(),
  var reorderedActions: ArrayList<ReorderAudioAction> = arrayListOf()) : Serializer.StreamParcelableAdapter() {
  /**
   * Reads fields in exactly the order serializeTo writes them; changing one side without the
   * other shifts every later field. The three edit lists become empty lists when read as null,
   * while tracks may stay null.
   */
  constructor(serializer: Serializer) : this(
    isChanged = serializer.readBoolean(),
    position = serializer.readInt(),
    title = serializer.readString(),
    description = serializer.readString(),
    thumb = serializer.readStreamParcelable(Thumb::class.java.classLoader),
    playlist = serializer.readStreamParcelable(Playlist::class.java.classLoader),
    tracks = serializer.readArrayList(MusicTrack::class.java.classLoader),
    removedTracks = serializer.readArrayList(MusicTrack::class.java.classLoader) ?: arrayListOf(),
    attachedTracks = serializer.readArrayList(MusicTrack::class.java.classLoader) ?: arrayListOf(),
    reorderedActions = serializer.readArrayList(ReorderAudioAction::class.java.classLoader) ?: arrayListOf())

  /**
   * The order of these writes is the stream format that the reading constructor depends on. tracks
   * is passed to writeList even when null, while the three edit lists are never null here because
   * their property types are non-null.
   */
  override fun serializeTo(serializer: Serializer) {
    serializer.writeBoolean(isChanged)
    serializer.writeInt(position)
    serializer.writeString(title)
    serializer.writeString(description)
    serializer.writeStreamParcelable(thumb)
    serializer.writeStreamParcelable(playlist)
    serializer.writeList(tracks)
    serializer.writeList(removedTracks)
    serializer.writeList(attachedTracks)
    serializer.writeList(reorderedActions)
  }

  companion object {
    @JvmField val CREATOR: Serializer.Creator<MusicEditPlaylistDataContainer> = object : Serializer.Creator<MusicEditPlaylistDataContainer>() {
      override fun createFromSerializer(s: Serializer): MusicEditPlaylistDataContainer {
        return MusicEditPlaylistDataContainer(s)
      }

      // Returns an array of i nulls typed for this class, which callers fill themselves.
      override fun newArray(i: Int): Array<MusicEditPlaylistDataContainer?> {
        return arrayOfNulls(i)
      }
    }
  }
}
