package com.vk.im.ui.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberClickableSpanTest {
    @Test
    public void memberNamesKeepTheirPaintWithoutUnderline() {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.linkColor = Color.BLUE;
        paint.setUnderlineText(true);
        new MemberClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }.updateDrawState(paint);
        assertEquals(Color.BLACK, paint.getColor());
        assertFalse(paint.isUnderlineText());
    }
}
