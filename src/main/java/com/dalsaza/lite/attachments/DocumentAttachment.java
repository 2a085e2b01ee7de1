/*
 * Holds a document attachment read from API JSON or rebuilt from a Serializer stream. serializeTo
 * and CREATOR carry the six fields in one fixed order. isViewable decides whether the document can
 * be opened as a picture.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A document: its title, file extension, address, preview picture and kind (3 a gif, 4 an image).
 */
public class DocumentAttachment extends DefaultAttachment {
    public static final Serializer.Creator<DocumentAttachment> CREATOR = new Serializer.Creator<DocumentAttachment>() {
        @Override
        public DocumentAttachment createFromSerializer(Serializer s) {
            // Java evaluates arguments left to right, so these reads follow serializeTo's order:
            // title, ext, url, thumb, type, restricted.
            return new DocumentAttachment(s.readString(), s.readString(), s.readString(), s.readString(), s.readInt(), s.readBoolean());
        }

        @Override
        public DocumentAttachment[] newArray(int size) {
            return new DocumentAttachment[size];
        }
    };
    public final String title;
    public final String ext;
    public final String url;
    public final String thumb;
    public final int type;
    private final boolean restricted;

    public DocumentAttachment(String title, String ext, String url, String thumb, int type, boolean restricted) {
        this.title = title;
        this.ext = ext;
        this.url = url;
        this.thumb = thumb;
        this.type = type;
        this.restricted = restricted;
    }

    public DocumentAttachment(JSONObject json) {
        // Only thumb defaults to null when absent, so the other strings never come out null. Only
        // is_restricted equal to 1 counts as restricted.
        this(json.optString("title"), json.optString("ext"), json.optString("url"), json.optString("thumb", null),
                json.optInt("type"), json.optInt("is_restricted") == 1);
    }

    /** A gif or an image with a preview opens in the app's own viewer. */
    public boolean isViewable() {
        // For example, type 3 with no thumb is not viewable, while type 4 with a thumb is.
        return (type == 3 || type == 4) && thumb != null;
    }

    /** A document the owner has restricted; its thumbnail holder tells why it won't open. */
    public boolean isRestricted() {
        return restricted;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(title);
        s.writeString(ext);
        s.writeString(url);
        s.writeString(thumb);
        s.writeInt(type);
        s.writeBoolean(restricted);
    }
}
