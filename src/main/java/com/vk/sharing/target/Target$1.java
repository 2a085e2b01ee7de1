package com.vk.sharing.target;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;

/**
 * Rebuilds Target objects from a Serializer; newArray supplies arrays of the requested size for
 * batches of them.
 */
final class Target$1 extends Creator<Target> {
    public Target readTarget(Serializer s) {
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
