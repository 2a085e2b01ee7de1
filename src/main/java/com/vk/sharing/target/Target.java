package com.vk.sharing.target;

import com.vk.core.serialize.Serializer;

/**
 * Where something is shared to: a dialog, by its peer id, with the title and photo that the picker shows.
 */
public class Target extends Serializer.StreamParcelableAdapter {
    /**
     * Rebuilds Target objects from a Serializer; newArray supplies arrays of the requested size for
     * batches of them.
     */
    public static final Serializer.Creator<Target> CREATOR = new Serializer.Creator<Target>() {
        public Target readTarget(Serializer s) {
            return new Target(s);
        }

        public Target[] createTargetArray(int size) {
            return new Target[size];
        }

        @Override
        public Target createFromSerializer(Serializer serializer) {
            return readTarget(serializer);
        }

        @Override
        public Target[] newArray(int size) {
            return createTargetArray(size);
        }
    };

    public final int id;
    public final String title;
    public final String photo;

    public Target(int id, String title, String photo) {
        this.id = id;
        this.title = title;
        this.photo = photo;
    }

    private Target(Serializer s) {
        this(s.readInt(), s.readString(), s.readString());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(title);
        s.writeString(photo);
    }
}
