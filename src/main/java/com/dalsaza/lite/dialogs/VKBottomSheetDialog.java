/*
 * Extends BottomSheetDialog with a width, a peek height and two state values. setWidth and
 * setPeekHeight store their value and call apply, which acts only while the dialog is showing.
 * onStart calls apply again, so values set before show still take effect. onStart then sets the
 * sheet's opening state and installs a callback that dismisses the dialog once the sheet reaches
 * the collapsed state value.
 */
package com.dalsaza.lite.dialogs;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom sheet dialog of a set width and peek height, applied when it shows and on each change while shown; its
 * sheet opens in the given state and a drag down to the given collapsed state closes it.
 */
public class VKBottomSheetDialog extends BottomSheetDialog {
    /**
     * 0 keeps the window's own width; apply sets the width only when it is positive.
     */
    private int width;
    /**
     * -1 keeps the behavior's own peek height; apply skips negative values.
     */
    private int peekHeight = -1;
    private int expandedState = BottomSheetBehavior.STATE_EXPANDED;
    private int collapsedState = BottomSheetBehavior.STATE_COLLAPSED;

    public VKBottomSheetDialog(Context context) {
        super(context);
    }

    public VKBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setExpandedStateValue(int state) {
        expandedState = state;
    }

    public void setCollapsedStateValue(int state) {
        collapsedState = state;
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
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet == null) return;
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // For example, with expandedState set to STATE_COLLAPSED and collapsedState set to
        // STATE_HIDDEN, the sheet opens collapsed and closes only when dragged fully down.
        behavior.setState(expandedState);
        // This replaces any callback set earlier on the behavior, so a callback of its own would
        // be lost when the dialog starts.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Any change into collapsedState dismisses the dialog, whether it comes from a
                // drag or from code.
                if (newState == collapsedState) dismiss();
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    private void apply() {
        // Before show, or without a window, nothing is applied; onStart applies the stored values
        // later.
        if (!isShowing() || getWindow() == null) return;
        // The height is always MATCH_PARENT; only the width is set.
        if (width > 0) getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null && peekHeight >= 0) BottomSheetBehavior.from(sheet).setPeekHeight(peekHeight);
    }
}
