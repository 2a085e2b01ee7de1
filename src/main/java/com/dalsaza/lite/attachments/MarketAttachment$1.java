package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.dto.common.Good;

final class MarketAttachment$1 extends Creator<MarketAttachment> {
    MarketAttachment$1() {
    }

    @Override
    public MarketAttachment createFromSerializer(Serializer s) {
        Good good = (Good) s.readSerializable(Good.class.getClassLoader());
        // A missing Good yields a null attachment instead of throwing, so callers of createFromSerializer
        // must handle null.
        return good == null ? null : new MarketAttachment(good);
    }

    @Override
    public MarketAttachment[] newArray(int size) {
        return new MarketAttachment[size];
    }
}
