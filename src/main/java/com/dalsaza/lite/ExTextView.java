/*
 * Before TextView stores styled text, each URLSpan in it is replaced with a URLSpanNoUnderline
 * over the same range. The view redraws on every drawable-state change, so the spans pick their
 * colour for the current pressed or selected state.
 */
package com.dalsaza.lite;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose links are drawn without underline, in a colour that follows the view's pressed state.
 */
public class ExTextView extends TextView {
    public ExTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Plain strings pass through untouched, because only Spanned text can carry URLSpans.
        if (text instanceof android.text.Spanned) {
            // The spans are swapped on a copy, so the caller's text object keeps its original
            // spans.
            Spannable s = new SpannableString(text);
            for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                // The old span is removed first, so the range never holds both spans.
                s.removeSpan(span);
                // The new span is set with flags 0, so the original span's flags are not carried
                // over.
                s.setSpan(new URLSpanNoUnderline(this, span.getURL()), start, end, 0);
            }
            text = s;
        }
        super.setText(text, type);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Link colours are set only in updateDrawState during a draw, so without invalidate a
        // press would not change the link colour.
        invalidate();
    }

    /**
     * Link span drawn without underline, with its colour following the view's pressed state.
     */
    static class URLSpanNoUnderline extends URLSpan {
        /**
         * The span holds the view so that it can read the view's pressed and selected state at
         * draw time.
         */
        final ExTextView textView;

        public URLSpanNoUnderline(ExTextView textView, String url) {
            super(url);
            this.textView = textView;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // Colour is changed only while drawableState is set. Pressed or selected draws white.
            if (ds.drawableState != null) {
                if (this.textView.isPressed() || this.textView.isSelected()) {
                    ds.setColor(Color.WHITE);
                } else {
                    ds.setColor(-13936518);
                }
            }
        }
    }
}
