/*
 * Holds the camera parameters for a story that is still to be uploaded. They are serialized as a
 * single Serializable object and restored through the Serializer constructor. The accessors hand
 * out parts of those parameters: encoder settings for video, the photo file, the upload parameters
 * and the media URI.
 */
package com.dalsaza.lite.attachments;

import com.vk.cameraui.entities.CameraPhotoParameters;
import com.vk.cameraui.entities.CameraStoryParams;
import com.vk.cameraui.entities.CameraVideoParameters;
import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.stories.util.CameraVideoEncoder;

import java.io.File;

public class PendingStoryAttachment extends DefaultAttachment {

    public static final Creator<PendingStoryAttachment> CREATOR = new Creator<PendingStoryAttachment>() {
        @Override
        public PendingStoryAttachment createFromSerializer(Serializer s) {
            return new PendingStoryAttachment(s);
        }

        @Override
        public PendingStoryAttachment[] newArray(int size) {
            return new PendingStoryAttachment[size];
        }
    };
    /**
     * Final and set once by either constructor. Every accessor reads through it, so a null value
     * makes them all throw.
     */
    private final CameraStoryParams storyParams;

    public PendingStoryAttachment(CameraStoryParams storyParams) {
        this.storyParams = storyParams;
    }

    /**
     * Reads the one object that serializeTo writes, using the parameters class's own loader.
     */
    public PendingStoryAttachment(Serializer s) {
        this.storyParams = (CameraStoryParams) s.readSerializable(CameraStoryParams.class.getClassLoader());
    }

    /**
     * Returns null when getVideoParams gives nothing, instead of throwing.
     */
    public CameraVideoEncoder.Parameters getVideoParameters() {
        CameraVideoParameters params = storyParams.getVideoParams();
        return params != null ? params.getEncoderParams() : null;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeSerializable(storyParams);
    }

    /**
     * Likewise returns null when there are no photo parameters.
     */
    public File getPhotoFile() {
        CameraPhotoParameters params = storyParams.getPhotoParams();
        return params != null ? params.getPhoto() : null;
    }

    public StoryUploadParams getUploadParams() {
        return storyParams.getUploadParams();
    }

    /**
     * Returns the media URI held in the story parameters.
     */
    public String getStoryDescription() {
        return storyParams.getMediaUri();
    }
}
