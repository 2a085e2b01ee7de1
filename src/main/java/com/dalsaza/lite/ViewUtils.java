package com.dalsaza.lite;

import android.content.Context;
import android.util.TypedValue;

/**
 * View helpers.
 */
public class ViewUtils {
    /** The colour the context's theme gives this attribute; 0 when the theme has none. */
    public static int b(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }
}
