/*
 * Records one move of a track as two immutable ids and carries it through the Serializer.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;

/**
 * One move made while editing a playlist: the track goes after another one (0: to the top).
 */
public class ReorderAudioAction extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<ReorderAudioAction> CREATOR = new Serializer.Creator<ReorderAudioAction>() {
        @Override
        public ReorderAudioAction createFromSerializer(Serializer s) {
            // The first int read is trackId and the second afterTrackId, the order serializeTo
            // writes. A move to the top travels with afterTrackId 0.
            return new ReorderAudioAction(s.readInt(), s.readInt());
        }

        @Override
        public ReorderAudioAction[] newArray(int size) {
            return new ReorderAudioAction[size];
        }
    };
    public final int trackId;
    public final int afterTrackId;

    public ReorderAudioAction(int trackId, int afterTrackId) {
        this.trackId = trackId;
        this.afterTrackId = afterTrackId;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(trackId);
        s.writeInt(afterTrackId);
    }
}
