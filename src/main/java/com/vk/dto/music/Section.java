/*
 * Parses one catalog block by mapping its type string onto the enum and filling whichever of
 * artist, playlists and audios the JSON carries. The others stay null or empty.
 */
package com.vk.dto.music;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of the music catalog; an artist's page starts with a section of type {@link Type#artist},
 * then its sections of playlists and of tracks.
 */
public class Section {
    /**
     * The constant names are spelled as the API's type strings, so renaming one stops it from
     * matching.
     */
    public enum Type { artist, playlists, audios }

    public final Type type;
    public final Artist artist;
    public final String title;
    public final List<Playlist> playlists = new ArrayList<>();
    public final List<MusicTrack> audios = new ArrayList<>();

    public Section(JSONObject json) {
        Type found = null;
        for (Type t : Type.values()) {
            // Matching is exact and case-sensitive: "audios" gives Type.audios, while an unknown
            // or missing type leaves type null.
            if (t.name().equals(json.optString("type"))) found = t;
        }
        type = found;
        JSONObject artistJson = json.optJSONObject("artist");
        artist = artistJson != null ? new Artist(artistJson) : null;
        title = json.optString("title");
        JSONArray items = json.optJSONArray("playlists");
        for (int i = 0; items != null && i < items.length(); i++) playlists.add(new Playlist(items.optJSONObject(i)));
        items = json.optJSONArray("audios");
        for (int i = 0; items != null && i < items.length(); i++) audios.add(new MusicTrack(items.optJSONObject(i)));
    }
}
