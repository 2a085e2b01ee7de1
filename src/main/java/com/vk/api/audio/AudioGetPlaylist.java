/*
 * Requests audio.getPlaylistById and builds the Playlist from the response object.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;
import com.vk.dto.music.Playlist;

import org.json.JSONObject;

/**
 * A playlist by owner and id, with why it is blocked if it is.
 */
public class AudioGetPlaylist extends ApiRequest<Playlist> {
    /**
     * The owner id comes first here, as in AudioDeletePlaylist.
     */
    public AudioGetPlaylist(int ownerId, int playlistId, String accessKey) {
        super("audio.getPlaylistById");
        param("owner_id", ownerId);
        param("playlist_id", playlistId);
        // Without a key the parameter is left out entirely, not sent empty.
        if (accessKey != null) param("access_key", accessKey);
    }

    @Override
    public Playlist parse(JSONObject json) throws Exception {
        return new Playlist(json.getJSONObject("response"));
    }
}
