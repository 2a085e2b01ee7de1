package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

/**
 * Creator that rebuilds Address objects from a Serializer stream and sizes typed arrays.
 */
final class Address$1 extends Serializer.Creator<Address> {

    public Address readAddress(Serializer serializer) {
        return new Address(serializer);
    }

    public Address[] createArray(int size) {
        return new Address[size];
    }

    @Override
    public Address createFromSerializer(Serializer serializer) {
        return readAddress(serializer);
    }

    @Override
    public Address[] newArray(int size) {
        return createArray(size);
    }
}
