/*
 * Returns the input unchanged when replaceEmoji yields null.
 */
package com.vk.im.ui.formatters

import com.vk.emoji.Emoji

/** Puts a text's emoji into the form that is drawn. */
class EmojiFormatter {
    fun format(text: CharSequence): CharSequence = Emoji.getInstance().replaceEmoji(text) ?: text
}
