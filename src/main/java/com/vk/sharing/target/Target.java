package com.vk.sharing.target;

import com.vk.core.serialize.Serializer;

/**
 * Where something is shared to: a dialog, by its peer id, with the title and photo that the picker shows.
 */
public class Target extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Target> CREATOR = new Target$1();

    public final int id;
    public final String title;
    public final String photo;

    public Target(int id, String title, String photo) {
        this.id = id;
        this.title = title;
        this.photo = photo;
    }

    Target(Serializer s, Target$1 creator) {
        this(s.readInt(), s.readString(), s.readString());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(title);
        s.writeString(photo);
    }
}
