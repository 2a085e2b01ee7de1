/*
 * Shows text cut to maxLines, with an optional suffix placed after the ellipsis on the last
 * visible line. setSuffixedText stores the text, suffix and forceSuffix, clears lastWidth and
 * requests layout. onMeasure rebuilds the displayed text only when the width changes, so the next
 * measure after a setter recomputes it. buildEllipsizedText lays the text out at the width minus
 * compound padding and keeps every line before the last allowed one. It ellipsizes that last line
 * to leave room for the suffix, copies spans that start inside the result, and appends the suffix
 * when text was cut or forceSuffix is set.
 */
package com.vk.common.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import kotlin.math.min

class TextViewEllipsizeEnd : AppCompatTextView {

    private var text: CharSequence = ""
    private var suffix: CharSequence = ""
    private var forceSuffix: Boolean = false

    private var lastWidth: Int = 0


    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, style: Int) : super(context, attrs, style)


    private fun buildEllipsizedText(
            width: Int,
            sourceText: CharSequence,
            suffix: CharSequence,
            forceSuffix: Boolean
    ): CharSequence {

        // Clears the widget's own ellipsizing, since truncation is done here.
        setEllipsize(null)

        if (sourceText.isEmpty()) {
            return sourceText
        }

        val availableWidth = width - compoundPaddingLeft - compoundPaddingRight

        // Measured as the first line of the suffix's own layout at the available width.
        val suffixWidth = if (TextUtils.isEmpty(suffix)) {
            0F
        } else {
            StaticLayout(
                    suffix,
                    0,
                    suffix.length,
                    paint,
                    availableWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
            ).getLineWidth(0)
        }

        val layout = StaticLayout(
                sourceText,
                0,
                sourceText.length,
                paint,
                availableWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
        )

        // One past the last kept line, e.g. 5 laid-out lines with maxLines 3 give 3, so the line
        // at index 2 becomes the ellipsized one.
        val lastCommonLine = Math.min(layout.lineCount, maxLines)
        val lastCommonLineStart = layout.getLineStart(lastCommonLine - 1)

        var end = lastCommonLineStart

        // Advances end to the first newline after that line start, or to the text end, so only
        // that paragraph is ellipsized.
        while (end >= 0 && end < sourceText.length && sourceText[end] != '\n') {
            end++
        }

        // With forceSuffix the suffix is appended
        // even if there is possibility to draw something else
        // on last line
        if (maxLines >= layout.lineCount && !forceSuffix) {
            // Returned as is, with no ellipsis and no suffix.
            return sourceText
        }

        // now we have last common line to be ellipsized
        val ellipsized = TextUtils.ellipsize(
                sourceText.subSequence(lastCommonLineStart, end),
                paint,
                availableWidth - suffixWidth,
                TextUtils.TruncateAt.END
        )

        // show the suffix if the rest of the text was cut
        val showSuffix = if (ellipsized.length < sourceText.length - lastCommonLineStart) {
            true
        } else {
            // otherwise only if it is forced or some lines do not fit
            if (forceSuffix) {
                true
            } else {
                maxLines < layout.lineCount
            }
        }

        val displayText = SpannableStringBuilder().apply {

            val commonPart = sourceText.toString().substring(0, lastCommonLineStart)
            // commonPart must always be visible
            append(commonPart, 0, commonPart.length)

            // the ellipsized last line leaves room for the suffix string
            if (!TextUtils.isEmpty(ellipsized)) {
                append(ellipsized.toString())
            }

            // If the original text was spannable, be sure we preserve those elements in the result.
            if (sourceText is Spanned) {
                // Spans keep their source offsets, clipped to the built length, e.g. a span over
                // 10..50 in a 30-character result covers 10..30.
                val spans = sourceText.getSpans(0, sourceText.length, Any::class.java)
                val currentLength = length

                spans.forEach { span ->
                    val spanStart = sourceText.getSpanStart(span)
                    val spanEnd = sourceText.getSpanEnd(span)
                    val flags = sourceText.getSpanFlags(span)

                    if (spanStart <= currentLength) {
                        setSpan(span, spanStart, min(spanEnd, currentLength), flags)
                    }
                }
            }

            // Appended after spans are clipped to the length before it.
            if (!TextUtils.isEmpty(suffix) && showSuffix) {
                append(suffix)
            }
        }

        return displayText
    }

    fun setSuffixedText(text: CharSequence?, suffix: CharSequence?, forceSuffix: Boolean) {

        this.text = text ?: ""
        this.suffix = suffix ?: ""
        this.forceSuffix = forceSuffix

        // Zeroing lastWidth makes onMeasure rebuild even when the width is unchanged.
        lastWidth = 0

        requestLayout()
    }

    fun updateSuffix(suffix: CharSequence?, forceSuffix: Boolean) {
        // Keeps the stored text and replaces only the suffix settings.
        this.setSuffixedText(text, suffix, forceSuffix)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val width = View.MeasureSpec.getSize(widthMeasureSpec)

        // Skips the layout work when the width is the same as last time.
        if (lastWidth != width) {
            lastWidth = width
            setText(buildEllipsizedText(lastWidth, text, suffix, forceSuffix))
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
