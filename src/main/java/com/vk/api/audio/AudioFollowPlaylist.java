/*
 * Calls audio.followPlaylist. The constructor takes the playlist id before the owner id, the
 * reverse of AudioDeletePlaylist and AudioGetPlaylist.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;
import com.vk.dto.music.Playlist;

import org.json.JSONObject;

/**
 * Adds a playlist to the user's music; answers the user's copy (owner and id).
 */
public class AudioFollowPlaylist extends ApiRequest<Playlist> {
    public AudioFollowPlaylist(int playlistId, int ownerId, String accessKey, String refer) {
        super("audio.followPlaylist");
        param("playlist_id", playlistId);
        param("owner_id", ownerId);
        if (accessKey != null) param("access_key", accessKey);
        // A null refer is dropped too, by the null check in param(String, String).
        param("ref", refer);
    }

    @Override
    public Playlist parse(JSONObject json) throws Exception {
        JSONObject copy = json.getJSONObject("response");
        // Only the two ids are filled in; the other two constructor arguments are null.
        return new Playlist(copy.getInt("playlist_id"), copy.getInt("owner_id"), null, null);
    }
}
