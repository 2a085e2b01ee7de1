package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

/**
 * Rebuilds a MetroStation from a Serializer.
 */
final class MetroStation$1 extends Serializer.Creator<MetroStation> {
    @Override
    public MetroStation createFromSerializer(Serializer s) {
        return new MetroStation(s);
    }

    @Override
    public MetroStation[] newArray(int size) {
        return new MetroStation[size];
    }
}
