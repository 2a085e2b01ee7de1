/*
 * Holds an immutable owner and playlist id pair, parsed from the API or rebuilt from the
 * Serializer in the order serializeTo writes them.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * Names a playlist by owner and id, as the API's "followed" and "original" objects do.
 */
public class PlaylistLink extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<PlaylistLink> CREATOR = new Serializer.Creator<PlaylistLink>() {
        @Override
        public PlaylistLink createFromSerializer(Serializer s) {
            // Reads ownerId first, then playlistId, matching serializeTo.
            return new PlaylistLink(s.readInt(), s.readInt());
        }

        @Override
        public PlaylistLink[] newArray(int size) {
            return new PlaylistLink[size];
        }
    };
    public final int ownerId;
    public final int playlistId;

    public PlaylistLink(int ownerId, int playlistId) {
        this.ownerId = ownerId;
        this.playlistId = playlistId;
    }

    static PlaylistLink parse(JSONObject json) {
        // A null object yields null, so Playlist can pass optJSONObject results straight in;
        // missing keys inside an object give 0.
        return json == null ? null : new PlaylistLink(json.optInt("owner_id"), json.optInt("playlist_id"));
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(ownerId);
        s.writeInt(playlistId);
    }
}
