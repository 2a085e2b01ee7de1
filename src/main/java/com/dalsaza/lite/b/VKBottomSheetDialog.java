package com.dalsaza.lite.b;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * A bottom sheet dialog that opens its sheet in the given state and collapses to the given one when dragged down.
 */
public class VKBottomSheetDialog extends BottomSheetDialog {
    private int expandedState = BottomSheetBehavior.STATE_EXPANDED;
    private int collapsedState = BottomSheetBehavior.STATE_COLLAPSED;

    public VKBottomSheetDialog(Context context) {
        super(context);
    }

    public void setExpandedStateValue(int state) {
        expandedState = state;
    }

    public void setCollapsedStateValue(int state) {
        collapsedState = state;
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet == null) return;
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setState(expandedState);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == collapsedState) dismiss();
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }
}
