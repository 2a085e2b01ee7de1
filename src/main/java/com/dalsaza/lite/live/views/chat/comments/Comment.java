/*
 * Text view that renders a chat event as a bold author name followed by a space and the message,
 * in white, ending in an ellipsis when its lines are capped.
 */
package com.dalsaza.lite.live.views.chat.comments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.vk.dto.live.LiveEventModel;

/**
 * One chat comment: the author in bold, then the text; a short comment keeps to two lines.
 */
public class Comment extends TextView {
    public Comment(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void bind(LiveEventModel event, boolean full) {
        SpannableStringBuilder text = new SpannableStringBuilder(event.authorName);
        // The span covers only the author; its exclusive ends keep the text appended next from
        // turning bold.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(' ').append(event.text);
        setText(text);
        setMaxLines(full ? Integer.MAX_VALUE : 2);
    }
}
