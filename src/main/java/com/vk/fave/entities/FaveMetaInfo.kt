/*
 * Holds an optional access key, ref and track code that travel with a fave change, compared by
 * value.
 */
package com.vk.fave.entities

class FaveMetaInfo(
    val accessKey: String? = null,
    val ref: String? = null,
    val trackCode: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaveMetaInfo) return false
        return accessKey == other.accessKey && ref == other.ref && trackCode == other.trackCode
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, and multiplying by 31 before each addition makes field order
        // matter, which matches the three fields that equals checks.
        var result = accessKey?.hashCode() ?: 0
        result = 31 * result + (ref?.hashCode() ?: 0)
        result = 31 * result + (trackCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FaveMetaInfo(accessKey=$accessKey, ref=$ref, trackCode=$trackCode)"
    }
}
