/*
 * Holds a version with two maps of named JSON objects, compared and hashed field by field so equal
 * fields give equal results and hashes.
 */
package com.vk.api.a

import org.json.JSONObject

class ToggleResult(
        val version: Int,
        val toggles: HashMap<String, JSONObject>,
        val abTests: HashMap<String, JSONObject>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is ToggleResult) version == other.version && toggles == other.toggles && abTests == other.abTests else false
    }

    override fun hashCode(): Int {
        // Folds each field in with factor 31, e.g. version 2 gives (2*31 + toggles hash)*31 +
        // abTests hash.
        var result = version
        result = result * 31 + toggles.hashCode()
        result = result * 31 + abTests.hashCode()
        return result
    }

    override fun toString(): String {
        return "Result(version=$version, toggles=$toggles, abTests=$abTests)"
    }
}
