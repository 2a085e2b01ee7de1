package com.dalsaza.lite.data;

import com.vk.core.serialize.Serializer;

/**
 * Rebuilds an {@link Include} rule.
 */
final class PrivacyRules$Include$1 extends Serializer.Creator<Include> {
    @Override
    public Include createFromSerializer(Serializer s) {
        return new Include(s);
    }

    @Override
    public Include[] newArray(int size) {
        return new Include[size];
    }
}
