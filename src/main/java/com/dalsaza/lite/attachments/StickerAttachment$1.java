package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;

final class StickerAttachment$1 extends Creator<StickerAttachment> {
    StickerAttachment$1() {
    }

    @Override
    public StickerAttachment createFromSerializer(Serializer s) {
        // All reading is left to StickerAttachment's Serializer constructor. This creator holds no
        // state.
        return new StickerAttachment(s);
    }

    @Override
    public StickerAttachment[] newArray(int size) {
        return new StickerAttachment[size];
    }
}
