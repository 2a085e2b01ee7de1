package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Good;

/**
 * A market item attachment.
 */
public class MarketAttachment extends DefaultAttachment {
    public static final Serializer.Creator<MarketAttachment> CREATOR = new MarketAttachment$1();
    public final Good good;

    public MarketAttachment(Good good) {
        this.good = good;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeSerializable(this.good);
    }
}
