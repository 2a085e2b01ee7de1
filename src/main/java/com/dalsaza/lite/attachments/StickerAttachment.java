/*
 * Holds a sticker's numeric id and image URL and moves both through a Serializer, so the
 * attachment can be stored and rebuilt through the shared CREATOR.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;

/**
 * A sticker attachment: the sticker's id and image.
 */
public class StickerAttachment extends DefaultAttachment {
    /**
     * Serializer uses this creator to rebuild instances and arrays of them.
     */
    public static final Serializer.Creator<StickerAttachment> CREATOR = new SerializerCreator();
    public int id;
    public String imageUrl;

    public StickerAttachment(int id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads in the order serializeTo writes: the int id first, then the URL string. Changing one
     * side alone would mismatch the two.
     */
    StickerAttachment(Serializer s) {
        this(s.readInt(), s.readString());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(this.id);
        s.writeString(this.imageUrl);
    }

    static final class SerializerCreator extends Creator<StickerAttachment> {
        SerializerCreator() {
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
}
