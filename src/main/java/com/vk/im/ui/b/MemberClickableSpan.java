/*
 * Abstract clickable span whose drawing only turns underlining off, without applying a link color.
 */
package com.vk.im.ui.b;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MemberClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
