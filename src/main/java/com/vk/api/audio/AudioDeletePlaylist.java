/*
 * Sends the owner and playlist ids to audio.deletePlaylist and reports the outcome as a boolean.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * Deletes a playlist of the user's music (unfollowing deletes the followed copy).
 */
public class AudioDeletePlaylist extends ApiRequest<Boolean> {
    public AudioDeletePlaylist(int ownerId, int playlistId) {
        super("audio.deletePlaylist");
        param("owner_id", ownerId);
        param("playlist_id", playlistId);
    }

    @Override
    public Boolean parse(JSONObject json) throws Exception {
        // Only a response of exactly 1 counts as success. Any other integer gives false, and a
        // non-integer throws.
        return json.getInt("response") == 1;
    }
}
