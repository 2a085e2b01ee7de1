/*
 * Hands the Serializer to a CameraVideoParameters constructor that reads its own fields.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer

/** Rebuilds CameraVideoParameters from a Serializer. */
class CameraVideoParametersCreator : Serializer.Creator<CameraVideoParameters>() {
    override fun createFromSerializer(s: Serializer) = CameraVideoParameters(s)

    override fun newArray(size: Int) = arrayOfNulls<CameraVideoParameters>(size)
}
