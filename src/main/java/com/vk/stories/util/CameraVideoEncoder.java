/*
 * Holds the serializable parameters of one encode, a preview file, written as its path and rebuilt
 * through a static creator. Equality and hash both follow the File, so two parameters with the
 * same path are interchangeable.
 */
package com.vk.stories.util;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;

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
         * The creator is built once, when the class loads, and shared by every read.
         */
        public static final Serializer.Creator<Parameters> CREATOR = new ParametersCreator();
        public final File previewFile;

        public Parameters(File previewFile) {
            this.previewFile = previewFile;
        }

        Parameters(Serializer s) {
            // Reads the one string that serializeTo writes; the two must keep the same fields in
            // the same order.
            this(new File(s.readString()));
        }

        @Override
        public void serializeTo(Serializer s) {
            s.writeString(previewFile.getPath());
        }

        @Override
        public boolean equals(Object other) {
            // File.equals compares path names, so this compares paths, not file contents, and
            // needs no file to exist.
            return other instanceof Parameters && previewFile.equals(((Parameters) other).previewFile);
        }

        @Override
        public int hashCode() {
            return previewFile.hashCode();
        }
    }

    /**
     * Creator that rebuilds CameraVideoEncoder.Parameters from a Serializer. The overrides forward to
     * the typed methods.
     */
    static final class ParametersCreator extends Creator<CameraVideoEncoder.Parameters>
    {
      public CameraVideoEncoder.Parameters createParameters(Serializer serializer)
      {
        return new CameraVideoEncoder.Parameters(serializer);
      }

      public CameraVideoEncoder.Parameters[] newParametersArray(int size)
      {
        return new CameraVideoEncoder.Parameters[size];
      }

      @Override
      public CameraVideoEncoder.Parameters createFromSerializer(Serializer serializer)
      {
        return createParameters(serializer);
      }

      @Override
      public CameraVideoEncoder.Parameters[] newArray(int size)
      {
        // Elements start out null.
        return newParametersArray(size);
      }
    }
}
