/*
 * Stacks a title, a button label and a time text vertically; the three text views are public, so
 * callers fill or style them directly.
 */
package com.vk.im.ui.views.msg

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** A message part shown as a snippet: a title, a button and the message's time. */
class MsgPartSnippetView(context: Context) : LinearLayout(context) {
    val titleView = TextView(context)
    val buttonView = TextView(context)
    val timeView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(buttonView)
        addView(timeView)
    }

    fun setTitle(title: CharSequence, maxLines: Int) {
        titleView.text = title
        // Text beyond this many lines is not shown.
        titleView.maxLines = maxLines
    }

    fun setButtonText(textId: Int) = buttonView.setText(textId)
}
