package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

/**
 * Rebuilds a PlainAddress from a Serializer.
 */
final class PlainAddress$1 extends Serializer.Creator<PlainAddress> {
    @Override
    public PlainAddress createFromSerializer(Serializer s) {
        return new PlainAddress(s);
    }

    @Override
    public PlainAddress[] newArray(int size) {
        return new PlainAddress[size];
    }
}
