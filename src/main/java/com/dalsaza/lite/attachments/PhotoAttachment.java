/*
 * Wraps an API photo, serialized as one Serializer serializable. It reports layout kind 0 and
 * prints itself as a photo reference.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.photo.Photo;

/**
 * An uploaded photo attachment.
 */
public class PhotoAttachment extends DefaultAttachment {
    public static final Serializer.Creator<PhotoAttachment> CREATOR = new Serializer.Creator<PhotoAttachment>() {
        @Override
        public PhotoAttachment createFromSerializer(Serializer s) {
            // Reads the photo back without passing a class loader, unlike the other attachments
            // here.
            return new PhotoAttachment((Photo) s.readSerializable());
        }

        @Override
        public PhotoAttachment[] newArray(int size) {
            return new PhotoAttachment[size];
        }
    };
    public final Photo photo;

    public PhotoAttachment(Photo photo) {
        this.photo = photo;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeSerializable(this.photo);
    }

    @Override
    public int getAttachmentType() {
        return 0;
    }

    @Override
    public String toString() {
        // For example, owner 5 and id 7 give photo5_7; a negative owner keeps its minus sign, as
        // in photo-5_7.
        return "photo" + this.photo.ownerId + "_" + this.photo.id;
    }
}
