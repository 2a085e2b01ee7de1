package com.vk.dto.music;

import org.json.JSONObject;

/**
 * A block of the music catalog; an artist's page starts with a section of type {@link Type#artist}.
 */
public class Section {
    public enum Type { artist, playlists, audios }

    public final Type type;
    public final Artist artist;

    public Section(JSONObject json) {
        Type found = null;
        for (Type t : Type.values()) {
            if (t.name().equals(json.optString("type"))) found = t;
        }
        type = found;
        JSONObject artistJson = json.optJSONObject("artist");
        artist = artistJson != null ? new Artist(artistJson) : null;
    }
}
