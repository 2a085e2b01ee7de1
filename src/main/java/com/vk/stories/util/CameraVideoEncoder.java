package com.vk.stories.util;

import com.vk.core.serialize.Serializer;

import java.io.File;

/**
 * Encodes the camera's recording into a story video.
 */
public class CameraVideoEncoder {

    /**
     * What the encoder was given for one video: its preview frame file.
     */
    public static class Parameters extends Serializer.StreamParcelableAdapter {
        public static final Serializer.Creator<Parameters> CREATOR = new CameraVideoEncoder$Parameters$1();
        public final File previewFile;

        public Parameters(File previewFile) {
            this.previewFile = previewFile;
        }

        Parameters(Serializer s) {
            this(new File(s.readString()));
        }

        @Override
        public void serializeTo(Serializer s) {
            s.writeString(previewFile.getPath());
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Parameters && previewFile.equals(((Parameters) other).previewFile);
        }

        @Override
        public int hashCode() {
            return previewFile.hashCode();
        }
    }
}
