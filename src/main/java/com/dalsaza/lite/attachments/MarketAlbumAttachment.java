/*
 * Wraps a GoodAlbum as an attachment whose serialized form is just the album, written as a
 * Serializable. CREATOR reads the album back and passes it through the public constructor, so
 * adjustThumbSize runs both on creation and on reading. The thumbnail width chosen there decides
 * which photo size getThumbUrl and getPreviewUrl return.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.dto.common.GoodAlbum;
import com.vk.dto.common.ImageSize;

public class MarketAlbumAttachment extends DefaultAttachment implements ImageAttachment, ThumbAttachment {
    public static final Creator<MarketAlbumAttachment> CREATOR = new Creator<MarketAlbumAttachment>() {
        @Override
        public MarketAlbumAttachment createFromSerializer(Serializer s) {
            return new MarketAlbumAttachment((GoodAlbum) s.readSerializable(GoodAlbum.class.getClassLoader()));
        }

        @Override
        public MarketAlbumAttachment[] newArray(int size) {
            return new MarketAlbumAttachment[size];
        }
    };
    public GoodAlbum album;
    /**
     * Both sizes stay 0 unless adjustThumbSize sets them.
     */
    private int thumbHeight;
    private int thumbWidth;

    public MarketAlbumAttachment(GoodAlbum album) {
        this.album = album;
        adjustThumbSize();
    }

    // A GIF without known dimensions gets a fixed thumbnail size
    private void adjustThumbSize() {
        if (this.album.photo != null) {
            // getImageByWidth must return an image here; a null result would throw on the next
            // line.
            ImageSize isize = this.album.photo.getImageByWidth(604);
            // Returns early unless the 604-wide image reports width 0, height 0 and a URL ending
            // in .gif. For example, a 0x0 image at a.gif falls through to the fixed 432 by 249
            // size.
            if (isize.getHeight() != 0 || isize.getWidth() != 0 || !isize.getUrl().endsWith(".gif")) {
                return;
            }
            this.thumbWidth = 432;
            this.thumbHeight = 249;
        }
    }

    @Override
    public int getAttachmentType() {
        // Type code 2 marks this kind for callers of getAttachmentType; PendingPhotoAttachment
        // returns 0.
        return 2;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeSerializable(this.album);
    }

    public String getPreviewUrl() {
        return getThumbUrl();
    }

    public String getThumbUrl() {
        // With the default width of 0, the lookup asks the photo for width 0; after a GIF
        // adjustment it asks for 432. Returns null when the album has no photo.
        return this.album.photo == null ? null : this.album.photo.getImageByWidth(getThumbWidth()).getUrl();
    }

    public int getThumbWidth() {
        return this.thumbWidth;
    }

    public float getAspectRatio() {
        return 1.5f;
    }

    @Override
    public String toString() {
        // For ownerId -5 and id 12 this gives market_album-5_12.
        return new StringBuilder().append("market_album").append(this.album.ownerId).append("_").append(this.album.id).toString();
    }
}
