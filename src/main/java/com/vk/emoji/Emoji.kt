/*
 * Keeps one shared instance behind getInstance, whose replaceEmoji returns the given text as it
 * is, null included.
 */
package com.vk.emoji

/**
 * Emoji in texts; the system font draws them, so texts pass through unchanged.
 */
class Emoji private constructor() {
    fun replaceEmoji(text: CharSequence?): CharSequence? = text

    companion object {
        private val instance = Emoji()

        @JvmStatic
        fun getInstance() = instance
    }
}
