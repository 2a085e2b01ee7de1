/*
 * Builds a playlist from its API object, turning the nested followed, original, restriction and
 * photo objects into their own types. It writes itself to the Serializer as four scalars followed
 * by three nested parcelables, and CREATOR reads them back in the same order.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A music playlist; {@link #followed} names the copy in the user's own music when they follow it.
 */
public class Playlist extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Playlist> CREATOR = new Serializer.Creator<Playlist>() {
        @Override
        public Playlist createFromSerializer(Serializer s) {
            // Java evaluates the arguments left to right, so the reads match the write order: id,
            // ownerId, accessKey, title.
            Playlist playlist = new Playlist(s.readInt(), s.readInt(), s.readString(), s.readString());
            playlist.followed = s.readStreamParcelable(PlaylistLink.class.getClassLoader());
            playlist.original = s.readStreamParcelable(PlaylistLink.class.getClassLoader());
            playlist.photo = s.readStreamParcelable(Thumb.class.getClassLoader());
            return playlist;
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
    public int id;
    public int ownerId;
    public String accessKey;
    public String title;
    public PlaylistLink followed;
    /** The playlist this one was copied from, if it is a copy. */
    public PlaylistLink original;
    /** Why the playlist is blocked; null when it is not. */
    public MusicDynamicRestriction restriction;
    /** The cover. */
    public Thumb photo;

    public Playlist(int id, int ownerId, String accessKey, String title) {
        this.id = id;
        this.ownerId = ownerId;
        this.accessKey = accessKey;
        this.title = title;
    }

    public Playlist(JSONObject json) {
        // accessKey falls back to null rather than an empty string when absent; a missing id or
        // owner_id gives 0.
        this(json.optInt("id"), json.optInt("owner_id"), json.optString("access_key", null), json.optString("title"));
        followed = PlaylistLink.parse(json.optJSONObject("followed"));
        original = PlaylistLink.parse(json.optJSONObject("original"));
        JSONObject blocked = json.optJSONObject("restriction");
        restriction = blocked != null ? new MusicDynamicRestriction(blocked) : null;
        JSONObject cover = json.optJSONObject("photo");
        // Only the photo_300 address is kept; a photo object without it yields a Thumb whose url
        // is null.
        photo = cover != null ? new Thumb(cover.optString("photo_300", null)) : null;
    }

    /**
     * restriction is not among the written fields, so a playlist read back from the Serializer has
     * a null restriction.
     */
    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(accessKey);
        s.writeString(title);
        s.writeStreamParcelable(followed);
        s.writeStreamParcelable(original);
        s.writeStreamParcelable(photo);
    }
}
