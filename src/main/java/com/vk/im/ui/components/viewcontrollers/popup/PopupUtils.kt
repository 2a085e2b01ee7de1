/*
 * Builds three kinds of dialog: a two-button confirm dialog, a list of actions and an
 * indeterminate progress dialog. Each method accepts an optional resource ID and an optional text
 * for each string, and a non-zero ID takes precedence. The optional Kotlin listeners are wrapped
 * in dialog callbacks that do nothing when the listener is null. None of the methods calls show(),
 * so the caller must show the returned dialog.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.ContextThemeWrapper
import android.widget.ArrayAdapter

import com.vk.core.dialogs.VKProgressDialog
import com.vk.im.ui.R
import com.vk.im.ui.themes.ImThemeHelper

object PopupUtils {

    @JvmStatic
    fun createConfirmDialog(context: Context,
                            titleRes: Int = 0,
                            titleText: CharSequence = "",
                            msgRes: Int = 0,
                            msgText: CharSequence = "",
                            positiveRes: Int = 0,
                            positiveText: CharSequence = "",
                            negativeRes: Int = 0,
                            negativeText: CharSequence = "",
                            positiveListener: (() -> Unit)? = null,
                            negativeListener: (() -> Unit)? = null,
                            cancelListener: (() -> Unit)? = null,
                            dismissListener: (() -> Unit)? = null): AlertDialog {

        var title: CharSequence = titleText
        var msg: CharSequence = msgText
        var posText: CharSequence = positiveText
        var negText: CharSequence = negativeText
        // A non-zero resource ID overrides the matching text argument; for example, if positiveRes
        // is set, positiveText is ignored.
        if (titleRes != 0) title = context.getString(titleRes)
        if (msgRes != 0) msg = context.getString(msgRes)
        if (positiveRes != 0) posText = context.getString(positiveRes)
        if (negativeRes != 0) negText = context.getString(negativeRes)

        // Создание диалога
        val dialog = AlertDialog
                .Builder(context, R.style.VkIm_Dialog_Submit)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(posText, DialogInterface.OnClickListener { _, _ -> positiveListener?.invoke() })
                .setNegativeButton(negText) { _, _ -> negativeListener?.invoke() }
                .setOnCancelListener { cancelListener?.invoke() }
                .setOnDismissListener { dismissListener?.invoke() }
                .create()

        // The dialog is cancelable and also cancels on an outside tap, so either a back press or
        // an outside tap fires cancelListener and then dismissListener.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    @JvmStatic
    fun createActionsDialog(context: Context,
                            titleRes: Int = 0,
                            titleText: String = "",
                            actions: List<String> = emptyList(),
                            onActionSelected: ((Int) -> Unit)? = null,
                            cancelListener: (() -> Unit)? = null,
                            dismissListener: (() -> Unit)? = null): AlertDialog {

        var title: CharSequence = titleText
        if (titleRes != 0) title = context.getString(titleRes)

        // Each string in actions becomes one row, and the row's index in the list is passed to
        // onActionSelected as which.
        val adapter = ArrayAdapter<String>(context, R.layout.vkim_alert_item_simple, actions)
        val listener = DialogInterface.OnClickListener { _, which -> onActionSelected?.invoke(which) }

        // Setting an adapter turns the dialog into a plain list; a tap on a row runs the listener
        // and then dismisses the dialog.
        val dialog = AlertDialog
                .Builder(context, R.style.VkIm_Dialog_Submit)
                .setTitle(title)
                .setAdapter(adapter, listener)
                .setCancelable(true)
                .setOnCancelListener { cancelListener?.invoke() }
                .setOnDismissListener { dismissListener?.invoke() }
                .create()

        // A back press or an outside tap cancels the dialog, firing cancelListener before
        // dismissListener.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    @JvmStatic
    fun createProgressDialog(context: Context,
                             titleRes: Int = 0,
                             titleText: CharSequence = "",
                             msgRes: Int = 0,
                             msgText: CharSequence = "",
                             cancelListener: (() -> Unit)? = null,
                             dismissListener: (() -> Unit)? = null): VKProgressDialog {

        var title: CharSequence = titleText
        var msg: CharSequence = msgText
        if (titleRes != 0) title = context.getString(titleRes)
        if (msgRes != 0) msg = context.getString(msgRes)

        // Создание диалога
        val dialog = VKProgressDialog(
                ContextThemeWrapper(context, ImThemeHelper.getThemeResId()),
                R.style.VkIm_Dialog_Progress)
        dialog.setTitle(title)
        dialog.setMessage(msg)
        dialog.setIndeterminate(true)
        // The dialog is cancelable only when a cancelListener is given; without one, a back press
        // cannot close it and the caller must dismiss it.
        dialog.setCancelable(cancelListener != null)
        // Outside taps never cancel this dialog, even when it is cancelable.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { cancelListener?.invoke() }
        dialog.setOnDismissListener { dismissListener?.invoke() }

        return dialog
    }

}
