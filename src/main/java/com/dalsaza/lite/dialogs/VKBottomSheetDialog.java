package com.dalsaza.lite.dialogs;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom sheet dialog of a set width and peek height, applied when it shows and on each change while shown.
 */
public class VKBottomSheetDialog extends BottomSheetDialog {
    private int width;
    private int peekHeight = -1;

    public VKBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setWidth(int width) {
        this.width = width;
        apply();
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
        apply();
    }

    private void apply() {
        if (!isShowing() || getWindow() == null) return;
        if (width > 0) getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null && peekHeight >= 0) BottomSheetBehavior.from(sheet).setPeekHeight(peekHeight);
    }
}
