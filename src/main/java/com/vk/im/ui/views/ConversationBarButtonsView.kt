/*
 * Builds a row of equal-width buttons from a bar's buttons; a click hands its button to whichever
 * listener is set at click time.
 */
package com.vk.im.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.vk.im.engine.models.dialogs.ConversationBar

/** A conversation bar's buttons in a row; a press tells the listener which. */
class ConversationBarButtonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: ((ConversationBar.Button) -> Unit)? = null

    /**
     * Clicks read this field, so setting or clearing the listener affects buttons already shown.
     */
    fun setOnButtonClickListener(listener: ((ConversationBar.Button) -> Unit)?) {
        this.listener = listener
    }

    fun setButtons(buttons: List<ConversationBar.Button>) {
        // Replaces any buttons from an earlier call rather than adding to them.
        removeAllViews()
        buttons.forEach { button ->
            addView(Button(context).apply {
                text = button.text
                setOnClickListener { listener?.invoke(button) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
