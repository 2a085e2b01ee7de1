/*
 * Has no fields: serializeTo writes nothing and CREATOR returns a new empty instance for each
 * read. This lets the type pass wherever a StreamParcelable is expected.
 */
package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;

/**
 * Upload options of a story made with the camera.
 */
public class StoryUploadParams extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoryUploadParams> CREATOR = new Serializer.Creator<StoryUploadParams>() {
        @Override
        public StoryUploadParams createFromSerializer(Serializer s) {
            return new StoryUploadParams();
        }

        @Override
        public StoryUploadParams[] newArray(int size) {
            return new StoryUploadParams[size];
        }
    };

    @Override
    public void serializeTo(Serializer s) {
    }
}
