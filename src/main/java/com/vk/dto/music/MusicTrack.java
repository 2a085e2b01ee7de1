package com.vk.dto.music;

import com.vk.core.serialize.Serializer;

import java.util.ArrayList;

/**
 * An audio track; a local one waiting for upload carries its file path and upload id.
 */
public class MusicTrack extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<MusicTrack> CREATOR = new Serializer.Creator<MusicTrack>() {
        @Override
        public MusicTrack createFromSerializer(Serializer s) {
            MusicTrack track = new MusicTrack(s.readString());
            track.uploadId = s.readInt();
            track.artists = s.readStreamParcelableArrayList(Artist.class.getClassLoader());
            return track;
        }

        @Override
        public MusicTrack[] newArray(int size) {
            return new MusicTrack[size];
        }
    };
    public String filePath;
    public int uploadId;
    /** The track's main artists. */
    public ArrayList<Artist> artists = new ArrayList<>();

    public MusicTrack(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(this.filePath);
        s.writeInt(this.uploadId);
        s.writeStreamParcelableList(this.artists);
    }
}
