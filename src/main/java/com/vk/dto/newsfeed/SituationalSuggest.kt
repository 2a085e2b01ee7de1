package com.vk.dto.newsfeed

// Parses "RRGGBB" or "RRGGBBAA" into an ARGB int; a missing or unparsable part counts as 255,
// an exception while parsing gives 0.
fun String?.hex2Argb() = parseHexColor(this)

/**
 * For example, "FF000080" gives 0xFF0000 plus 0x80 shl 24, which is 0x80FF0000. A string shorter
 * than 6 characters throws in substring and gives 0.
 */
private fun parseHexColor(colorString: String?): Int = try {
    val red = colorString?.substring(0, 6)?.toLongOrNull(16) ?: 255L
    val alpha = if (colorString != null && colorString.length == 8) colorString.substring(6, 8).toLongOrNull(16)
            ?: 255L else 255L
    (red + (alpha shl 24)).toInt()
} catch (e: Exception) {
    0
}
