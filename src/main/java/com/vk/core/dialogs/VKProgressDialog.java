/*
 * A ProgressDialog that ignores taps outside it; the one-argument constructor passes theme 0.
 */
package com.vk.core.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: a spinner with a message, not cancelable by a tap outside.
 */
public class VKProgressDialog extends ProgressDialog {
    public VKProgressDialog(Context context) {
        // Theme 0 leaves the dialog on its default theme.
        this(context, 0);
    }

    public VKProgressDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }
}
