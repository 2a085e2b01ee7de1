/*
 * Pairs video encoder parameters with the selected peer ids and writes them through Serializer as
 * a nested parcelable followed by an int array, reading them back in that order. Equality and the
 * hash code cover both fields.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer
import com.vk.stories.util.CameraVideoEncoder

class CameraVideoParameters(val encoderParams: CameraVideoEncoder.Parameters, val selectedPeerIds: List<Int>) : Serializer.StreamParcelableAdapter() {
    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CameraVideoParameters> = CameraVideoParametersCreator()
    }

    /**
     * Both reads use !!, so a stream with a missing encoder or peer array throws
     * NullPointerException instead of building an instance.
     */
    constructor(s: Serializer) : this(
            s.readStreamParcelable(CameraVideoEncoder.Parameters::class.java.classLoader)!!,
            s.readIntArray()!!.toList()
    )

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(encoderParams)
        // The list is copied into an IntArray for writing and turned back into a List when read.
        s.writeIntArray(selectedPeerIds.toIntArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CameraVideoParameters) return false

        if (encoderParams != other.encoderParams) return false
        if (selectedPeerIds != other.selectedPeerIds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = encoderParams.hashCode()
        result = 31 * result + selectedPeerIds.hashCode()
        return result
    }

    override fun toString(): String = "CameraVideoParameters(encoderParams=$encoderParams, selectedPeerIds=$selectedPeerIds)"
}
