/*
 * Shows an alert with a digits-only field and hands the choice to the callback when a button is
 * pressed; closing it any other way calls nothing. The dialog's window takes the given gravity
 * before it is shown.
 */
package com.dalsaza.lite.ui

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.dalsaza.lite.R

/** The dialogs list's "more" menu: put a dialog (by id) on the home screen, or scroll to the top (null). */
class ListDialog {
    class Builder {
        fun show(activity: Activity, gravity: Int, callback: (String?) -> Unit) {
            val input = EditText(activity).apply { inputType = InputType.TYPE_CLASS_NUMBER }
            // An empty field gives null too, the same value as the neutral button.
            AlertDialog.Builder(activity)
                .setTitle(R.string.vkim_dialog_id)
                .setView(input)
                .setPositiveButton(R.string.vkim_add_shortcut) { _, _ -> callback(input.text.toString().takeIf { it.isNotEmpty() }) }
                .setNeutralButton(R.string.vkim_scroll_top) { _, _ -> callback(null) }
                .create()
                .apply { window?.attributes?.gravity = gravity }
                .show()
        }
    }
}
