package com.dalsaza.lite;

import android.view.View;

public class ViewUtils {
    public static void setBottomPadding(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }
}
