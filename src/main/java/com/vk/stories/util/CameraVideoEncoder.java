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
        /**
         * Creator that rebuilds CameraVideoEncoder.Parameters from a Serializer. The overrides forward to
         * the typed methods.
         */
        public static final Serializer.Creator<Parameters> CREATOR = new Serializer.Creator<Parameters>() {
            public Parameters createParameters(Serializer serializer) {
                return new Parameters(serializer);
            }

            public Parameters[] newParametersArray(int size) {
                return new Parameters[size];
            }

            @Override
            public Parameters createFromSerializer(Serializer serializer) {
                return createParameters(serializer);
            }

            @Override
            public Parameters[] newArray(int size) {
                // Elements start out null.
                return newParametersArray(size);
            }
        };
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
