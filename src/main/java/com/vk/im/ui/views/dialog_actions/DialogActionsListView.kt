/*
 * Builds one padded text row per dialog action in a vertical layout, and forwards a tap on a row
 * to the listener with that row's action.
 */
package com.vk.im.ui.views.dialog_actions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.im.ui.components.common.DialogAction

interface OnDialogActionClickListener {
    fun onActionClick(action: DialogAction)
}

/** A dialog's actions, one row each; a tap reports the action. */
class DialogActionsListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var listener: OnDialogActionClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setDialogActions(actions: List<DialogAction>) {
        // Old rows go first, so each call replaces the list instead of appending to it.
        removeAllViews()
        actions.forEach { action ->
            addView(TextView(context).apply {
                setText(action.titleRes)
                setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
                // The listener is read when the tap happens, so a listener set after the rows were
                // built still hears it, and a null listener drops the tap.
                setOnClickListener { listener?.onActionClick(action) }
            })
        }
    }

    fun setOnActionClickListener(listener: OnDialogActionClickListener?) {
        this.listener = listener
    }
}
