/*
 * Finds link-like substrings with regex patterns and marks them with LinkSpan, which carries the
 * kind and the matched text for whatever handles presses.
 */
package com.vk.im.ui.formatters.linkparser

import android.text.SpannableString
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import java.util.regex.Pattern

/** The kinds of links found in texts. */
enum class LinkType(val pattern: Pattern) {
    URL(Patterns.WEB_URL),
    EMAIL(Patterns.EMAIL_ADDRESS),
    HASHTAG(Pattern.compile("#\\w+")),
    MENTION(Pattern.compile("@\\w+")),
    /**
     * Matches an optional +, then digits, spaces or hyphens, starting and ending with a digit and
     * at least 7 characters long: "1234567" matches and "12345" doesn't.
     */
    NUMBERS(Pattern.compile("\\+?\\d[\\d -]{5,}\\d"))
}

/** A link in a text; the view that shows the text tells its listeners of the press. */
class LinkSpan(val type: LinkType, val link: String) : ClickableSpan() {
    override fun onClick(widget: View) {}
}

/** Marks the links of [types] in texts; where two overlap, the earlier type wins. */
class LinkParser(private val types: List<LinkType>) {
    fun parse(text: CharSequence): CharSequence {
        val out = SpannableString(text)
        for (type in types) {
            val m = type.pattern.matcher(text)
            while (m.find()) {
                // getSpans finds any LinkSpan overlapping the match, so an overlapping match from
                // a later type is skipped.
                if (out.getSpans(m.start(), m.end(), LinkSpan::class.java).isEmpty()) {
                    out.setSpan(LinkSpan(type, m.group()), m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return out
    }
}
