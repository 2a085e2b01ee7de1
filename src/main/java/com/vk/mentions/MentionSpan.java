/*
 * Holds press and enabled flags that updateDrawState reads at each draw, so the text must be
 * redrawn after changing either for the change to show; a click does nothing.
 */
package com.vk.mentions;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A mention of a page in a text, drawn in its colour, or its pressed colour while touched; a disabled mention is
 * drawn as plain text.
 */
public class MentionSpan extends ClickableSpan {
    private final int color;
    private final int pressedColor;
    private boolean pressed;
    private boolean enabled = true;

    public MentionSpan(int color, int pressedColor) {
        this.color = color;
        this.pressedColor = pressedColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A disabled span leaves the paint's colour as it is; the underline is turned off in every
        // case.
        if (isEnabled()) {
            ds.setColor(pressed ? pressedColor : color);
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
