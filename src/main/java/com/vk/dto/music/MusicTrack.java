/*
 * Represents a track built either from a file path alone or from the API, where the track's url
 * fills the same filePath field. serializeTo and CREATOR move the fields through the Serializer in
 * one fixed order, so the two must change together.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An audio track; a local one waiting for upload carries its file path and upload id.
 */
public class MusicTrack extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<MusicTrack> CREATOR = new Serializer.Creator<MusicTrack>() {
        @Override
        public MusicTrack createFromSerializer(Serializer s) {
            // Reads in exactly the order serializeTo writes: path, upload id, artists, title,
            // artist line. Reordering either side shifts every later value.
            MusicTrack track = new MusicTrack(s.readString());
            track.uploadId = s.readInt();
            track.artists = s.readStreamParcelableArrayList(Artist.class.getClassLoader());
            track.title = s.readString();
            track.artist = s.readString();
            return track;
        }

        @Override
        public MusicTrack[] newArray(int size) {
            return new MusicTrack[size];
        }
    };
    public String filePath;
    /**
     * Zero until set; neither constructor assigns it.
     */
    public int uploadId;
    /** The track's main artists. */
    public ArrayList<Artist> artists = new ArrayList<>();
    public String title;
    /** The artists' names as one line. */
    public String artist;

    public MusicTrack(String filePath) {
        this.filePath = filePath;
    }

    /** A track of the API: its address, title, artist line and main artists. */
    public MusicTrack(JSONObject json) {
        this(json.optString("url"));
        title = json.optString("title");
        artist = json.optString("artist");
        JSONArray main = json.optJSONArray("main_artists");
        // A missing main_artists array leaves artists empty; each entry becomes a full Artist that
        // keeps its own JSON.
        for (int i = 0; main != null && i < main.length(); i++) artists.add(new Artist(main.optJSONObject(i)));
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(this.filePath);
        s.writeInt(this.uploadId);
        s.writeStreamParcelableList(this.artists);
        s.writeString(this.title);
        s.writeString(this.artist);
    }
}
