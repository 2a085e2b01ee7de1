/*
 * Static view helpers. They share one Handler on the main looper, created when the class loads.
 */
package com.dalsaza.lite;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

/**
 * View and dialog helpers.
 */
public class ViewUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Dismisses a showing dialog; a dialog whose window is already gone is left alone. */
    public static void dismissDialog(Dialog dialog) {
        try {
            // A showing dialog is dismissed, and the IllegalArgumentException thrown when its
            // window is already gone is ignored.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
        }
    }

    /** Runs the action now on the main thread, or posts it there from another thread. */
    public static void runOnUiThread(Runnable action) {
        // Comparing loopers tells whether the caller is on the main thread. A posted action runs
        // later, after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else handler.post(action);
    }

    /** The colour the context's theme gives this attribute; 0 when the theme has none. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        // A resource reference is turned into its colour, while an inline colour value is returned
        // straight from data.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }

    public static void setBottomPadding(View view, int padding) {
        // Only the bottom padding changes, and the other three sides are read back and kept.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }
}
