package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;

/**
 * A sticker attachment: the sticker's id and image.
 */
public class StickerAttachment extends DefaultAttachment {
    public static final Serializer.Creator<StickerAttachment> CREATOR = new StickerAttachment$1();
    public int id;
    public String imageUrl;

    public StickerAttachment(int id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    StickerAttachment(Serializer s) {
        this(s.readInt(), s.readString());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(this.id);
        s.writeString(this.imageUrl);
    }
}
