package com.dalsaza.lite;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Link span drawn without underline, with its colour following the view's pressed state.
 */
class URLSpanNoUnderline extends URLSpan {
    final ExTextView textView;

    public URLSpanNoUnderline(ExTextView textView, String url) {
        super(url);
        this.textView = textView;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // Colour is changed only while drawableState is set. Pressed or selected draws white (-1).
        if (ds.drawableState != null) {
            if (this.textView.isPressed() || this.textView.isSelected()) {
                ds.setColor(-1);
            } else {
                ds.setColor(-13936518);
            }
        }
    }
}
