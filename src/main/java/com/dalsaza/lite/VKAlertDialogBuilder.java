/*
 * An AppCompat AlertDialog.Builder subclass that adds no behaviour of its own.
 */
package com.dalsaza.lite;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's AppCompat alert dialog builder.
 */
public class VKAlertDialogBuilder extends AlertDialog.Builder {
    public VKAlertDialogBuilder(Context context) {
        super(context);
    }
}
