/*
 * Builds a ProgressDialog without showing it; the caller shows and dismisses it.
 */
package com.vk.attachpicker.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A dialog with a spinner and a message, which the user cannot cancel.
 */
public class LoadingDialog {
    public static Dialog create(Context context, Integer message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A null id leaves the message empty; any other value is read as a string resource.
        if (message != null) dialog.setMessage(context.getString(message));
        dialog.setCancelable(false);
        return dialog;
    }
}
