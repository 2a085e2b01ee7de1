/*
 * Maps each touch to the clickable span under it through a gesture detector, and reports taps and
 * long presses on spans to two optional listeners. Touches off a span fall through to the normal
 * text view handling.
 */
package com.vk.im.ui.views.span

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

interface OnSpanClickListener {
    fun onSpanClick(span: ClickableSpan)
}

interface OnSpanLongPressListener {
    fun onSpanLongPress(span: ClickableSpan)
}

/** A text whose clickable spans are pressed: a tap or a long press on one tells its listener. */
class SpanPressableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var clickListener: OnSpanClickListener? = null
    private var longPressListener: OnSpanLongPressListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down only over a span keeps the detector from taking touches that start on
        // plain text.
        override fun onDown(e: MotionEvent) = spanAt(e) != null

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val span = spanAt(e) ?: return false
            clickListener?.onSpanClick(span)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            spanAt(e)?.let { longPressListener?.onSpanLongPress(it) }
        }
    })

    fun setOnSpanClickListener(listener: OnSpanClickListener?) {
        clickListener = listener
    }

    fun setOnSpanLongPressListener(listener: OnSpanLongPressListener?) {
        longPressListener = listener
    }

    private fun spanAt(e: MotionEvent): ClickableSpan? {
        // Text without spans, or a view not yet laid out, has no span to hit.
        val text = text as? Spanned ?: return null
        val layout = layout ?: return null
        // Shifts the touch into the layout's own coordinates by removing the padding and adding
        // the scroll.
        val line = layout.getLineForVertical(e.y.toInt() - totalPaddingTop + scrollY)
        val offset = layout.getOffsetForHorizontal(line, e.x - totalPaddingLeft + scrollX)
        // A zero-length range finds the spans that cover the offset; when several overlap, the
        // first one returned wins.
        return text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }

    /**
     * Touches the detector does not consume go on to the text view's own handling.
     */
    override fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event) || super.onTouchEvent(event)
}
