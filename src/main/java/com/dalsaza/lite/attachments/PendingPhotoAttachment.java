/*
 * Represents a local photo, named by a content URI, that is waiting to be uploaded. Building one
 * from a URI takes an upload id and reads the image bounds, swapping width and height for
 * quarter-turn rotations. The Serializer form keeps the URI, upload id, width and height, while
 * the JSON form keeps only the URI. createPhotoUploadTask chooses a wall or messages task from
 * wallUpload and ownerId, then copies the task's id back into uploadId.
 */
package com.dalsaza.lite.attachments;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.vk.common.image.ImageHelper;
import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.core.util.AppContextHolder;
import com.vk.newsfeed.posting.PostingDraftJsonItem;
import com.dalsaza.lite.upload.Upload;
import com.dalsaza.lite.upload.UploadTask;
import com.dalsaza.lite.upload.tasks.MessagesPhotoUploadTask;
import com.dalsaza.lite.upload.tasks.PhotoUploadTask;
import com.dalsaza.lite.upload.tasks.WallPhotoUploadTask;
import com.dalsaza.lite.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingPhotoAttachment extends DefaultAttachment implements PostingDraftJsonItem, PendingAttachment, ThumbAttachment {
    public static final Creator<PendingPhotoAttachment> CREATOR = new Creator<PendingPhotoAttachment>() {
        @Override
        public PendingPhotoAttachment createFromSerializer(Serializer s) {
            return new PendingPhotoAttachment(s);
        }

        @Override
        public PendingPhotoAttachment[] newArray(int size) {
            return new PendingPhotoAttachment[size];
        }
    };
    private final String fileUri;
    private final int height;
    private final long timestamp;
    private int uploadId;
    private final int width;
    private int ownerId;
    private boolean wallUpload;

    /**
     * Reads fields in the order serializeTo writes them. ownerId and wallUpload are not in the
     * stream, so a restored instance reverts to a messages upload.
     */
    private PendingPhotoAttachment(Serializer s) {
        this.fileUri = s.readString();
        this.uploadId = s.readInt();
        this.width = s.readInt();
        this.height = s.readInt();
        this.timestamp = 0;
    }

    public PendingPhotoAttachment(String fileUri) {
        int degrees;
        // Asks Upload for the next id before any decoding, so an id is assigned even when reading
        // the file fails.
        this.uploadId = Upload.getNextId();
        this.fileUri = fileUri;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth and outHeight without allocating a
        // bitmap.
        o.inJustDecodeBounds = true;
        boolean swapSides = false;
        try {
            Uri u = Uri.parse(this.fileUri);
            Context context = AppContextHolder.context;
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(u, "r");
            // A null descriptor or any exception leaves the rotation at 0. A failed decode leaves
            // the out sizes at -1, which the size lines below turn into 0.
            if (pfd != null) {
                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, o);
                pfd.close();
                degrees = ImageHelper.INSTANCE.getRotation(context, u);
            } else {
                degrees = 0;
            }
        } catch (Exception e) {
            L.warn(e);
            degrees = 0;
        }
        // Width and height are swapped for images rotated by 90 or 270 degrees
        if (degrees == 90 || degrees == 270) {
            swapSides = true;
        }
        // For a 4000x3000 file rotated 90 degrees, width becomes 3000 and height 4000.
        this.width = o.outWidth == -1 ? 0 : swapSides ? o.outHeight : o.outWidth;
        this.height = o.outHeight == -1 ? 0 : swapSides ? o.outWidth : o.outHeight;
        this.timestamp = 0;
    }

    /**
     * Builds through the URI constructor, so a restored draft gets a new upload id and freshly
     * measured sizes.
     */
    public static PendingPhotoAttachment fromJson(JSONObject json) {
        return new PendingPhotoAttachment(json.optString("file_uri"));
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public void setWallUpload(boolean wallUpload) {
        this.wallUpload = wallUpload;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(this.fileUri);
        s.writeInt(this.uploadId);
        s.writeInt(this.width);
        s.writeInt(this.height);
    }

    @Override
    public int getAttachmentType() {
        return 0;
    }

    public String getThumbUrl() {
        return this.fileUri;
    }

    /**
     * Starts from the common draft JSON from PostingDraftJsonItem and adds file_uri, which
     * fromJson reads back. A put failure is logged, and the JSON is returned without that key.
     */
    public JSONObject toJson() {
        JSONObject json = PostingDraftJsonItem.Companion.createJson(this);
        try {
            json.put("file_uri", this.fileUri);
        } catch (JSONException e) {
            L.error(e);
        }
        return json;
    }

    @Override
    public UploadTask getUploadTask() {
        return createPhotoUploadTask();
    }

    public int getUploadId() {
        return this.uploadId;
    }

    /**
     * Hash and equality rest on fileUri alone, so instances with the same URI but different upload
     * ids are equal. A null URI hashes to 0 and is equal only to the same object.
     */
    @Override
    public int hashCode() {
        int i = 0;
        if (this.fileUri != null) {
            i = this.fileUri.hashCode();
        }
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PendingPhotoAttachment other = (PendingPhotoAttachment) obj;
        return this.fileUri != null && this.fileUri.equals(other.fileUri);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getFileUri() {
        return this.fileUri;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * For a wall upload, the task keeps its own id and uploadId is overwritten with it. Otherwise
     * uploadId is pushed onto the messages task first, so the assignment after the branch leaves
     * it unchanged.
     */
    public PhotoUploadTask<PhotoAttachment> createPhotoUploadTask() {
        PhotoUploadTask task;
        if (this.wallUpload) {
            task = new WallPhotoUploadTask(this.fileUri, this.ownerId);
        } else {
            task = (PhotoUploadTask) new MessagesPhotoUploadTask(this.fileUri);
            task.setId(this.uploadId);
        }
        this.uploadId = task.getId();
        return task;
    }
}
