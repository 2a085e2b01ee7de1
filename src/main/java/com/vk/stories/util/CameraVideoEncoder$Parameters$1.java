package com.vk.stories.util;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;

/**
 * Creator that rebuilds CameraVideoEncoder$Parameters from a Serializer. The overrides forward to
 * the typed methods.
 */
final class CameraVideoEncoder$Parameters$1 extends Creator<CameraVideoEncoder.Parameters>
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
