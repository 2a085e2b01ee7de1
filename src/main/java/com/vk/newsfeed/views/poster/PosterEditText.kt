/*
 * After each edit the text field rebuilds its link and mention spans from scratch over the whole
 * text.
 */
package com.vk.newsfeed.views.poster

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import com.vk.newsfeed.posting.viewpresenter.poster.PosterMentionSpan
import java.util.regex.Pattern

/**
 * The poster's text field; the web addresses typed in it become links and the @mentions mentions, in its link colour.
 */
class PosterEditText(context: Context) : AppCompatEditText(context) {
    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Old spans go first, so an edit that breaks an address or mention leaves no stale
                // span behind.
                s.getSpans(0, s.length, LinkSpan::class.java).forEach { s.removeSpan(it) }
                val matcher = Patterns.WEB_URL.matcher(s)
                // Every match of the platform's web address pattern gets a new LinkSpan with flags
                // 0.
                while (matcher.find()) s.setSpan(LinkSpan(matcher.group(), this@PosterEditText), matcher.start(), matcher.end(), 0)
                s.getSpans(0, s.length, PosterMentionSpan::class.java).forEach { s.removeSpan(it) }
                // In Java, \w covers only ASCII letters, digits and underscore, so in "hi @ann_1!"
                // only "@ann_1" is spanned.
                val mentions = Pattern.compile("@\\w+").matcher(s)
                while (mentions.find()) s.setSpan(PosterMentionSpan(getLinkColor(), getLinkColor()), mentions.start(), mentions.end(), 0)
            }
        })
    }

    /**
     * Falls back to the plain text colour when no link colours are set.
     */
    fun getLinkColor(): Int = linkTextColors?.defaultColor ?: currentTextColor
}
