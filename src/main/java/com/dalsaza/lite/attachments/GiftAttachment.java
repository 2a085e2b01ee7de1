/*
 * Carries a gift's id, an array of image URLs and a sort order. They are written to a Serializer
 * as int, string array, int, and CREATOR and the Serializer constructor read them back in that
 * order. getPreviewUrl picks one URL from the array based on screen density.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.core.util.Screen;

public class GiftAttachment extends DefaultAttachment implements ImageAttachment {
    public static final Creator<GiftAttachment> CREATOR = new Creator<GiftAttachment>() {
        @Override
        public GiftAttachment createFromSerializer(Serializer s) {
            return new GiftAttachment(s);
        }

        @Override
        public GiftAttachment[] newArray(int size) {
            return new GiftAttachment[size];
        }
    };
    public int giftId;
    public String[] imageUrls;
    public int sortOrder;

    /**
     * Leaves giftId and sortOrder at 0 and imageUrls null, so getPreviewUrl throws until imageUrls
     * is set.
     */
    public GiftAttachment() {
    }

    public GiftAttachment(int giftId, String[] imageUrls, int sortOrder) {
        this.giftId = giftId;
        this.imageUrls = imageUrls;
        this.sortOrder = sortOrder;
    }

    /**
     * Fields are read in the order giftId, imageUrls, sortOrder, which must stay in step with
     * serializeTo.
     */
    public GiftAttachment(Serializer s) {
        this.giftId = s.readInt();
        this.imageUrls = s.readStringArray();
        this.sortOrder = s.readInt();
    }

    /**
     * Indexes by position with no bounds check. A density above 1.0 reads element 2, otherwise
     * element 1, so the array needs at least three entries on dense screens and two otherwise.
     * This method never reads element 0.
     */
    public String getPreviewUrl() {
        // Dense screens get the larger image
        int idx = Screen.density() > 1.0f ? 2 : 1;
        return this.imageUrls[idx];
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(this.giftId);
        s.writeStringArray(this.imageUrls);
        s.writeInt(this.sortOrder);
    }
}
