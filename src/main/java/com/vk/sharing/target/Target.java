/*
 * A Target is written with serializeTo and read back through CREATOR, whose TargetCreator builds a
 * Target from a Serializer or makes Target arrays. The fields are final and are set once, in the
 * constructor.
 */
package com.vk.sharing.target;

import com.vk.core.serialize.Serializer;

/**
 * Where something is shared to: a dialog, by its peer id, with the title and photo that the picker shows.
 */
public class Target extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Target> CREATOR = new TargetCreator();

    public final int id;
    public final String title;
    public final String photo;

    public Target(int id, String title, String photo) {
        this.id = id;
        this.title = title;
        this.photo = photo;
    }

    Target(Serializer s, TargetCreator creator) {
        // Reads in the order serializeTo writes: id, then title, then photo. Changing one order
        // without the other mixes up the fields.
        this(s.readInt(), s.readString(), s.readString());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(title);
        s.writeString(photo);
    }

    /**
     * Rebuilds Target objects from a Serializer; newArray supplies arrays of the requested size for
     * batches of them.
     */
    static final class TargetCreator extends Serializer.Creator<Target> {
        public Target readTarget(Serializer s) {
            // The second argument only selects the reading constructor; null is passed.
            return new Target(s, null);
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
    }
}
